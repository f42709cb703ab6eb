/*
 * Shows a titled web page inside the account panel, with a progress bar that follows loading.
 * Instances are made only through Builder. Its build method constructs the view and then calls
 * loadUrl, so the URL is loaded after initView has found the WebView. Links tapped inside the page
 * are not followed, and the page reports to its host that a back arrow may be shown.
 */
package com.velvara.sdklibrary.view.contentView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.base.BaseContentView;

public class AccountWebContent extends BaseContentView {

    private ProgressBar mProgressBar;
    private WebView mWebView;
    private String title;
    private String url;

    /**
     * Private so callers must go through Builder, which also starts the load.
     */
    private AccountWebContent(Context context, String title, String url) {
        super(context, LayoutInflater.from(context).inflate(GetResIdUtil.getId(context, "layout", "fragment_account_web"), null, false));
        this.title = title;
        this.url = url;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View mRootView) {
        mWebView = findView("webView");
        mProgressBar = findView("progress");
        initWebView();
    }

    private void initWebView() {
        mWebView.setHorizontalScrollBarEnabled(false);// 是否显示水平滚动条
        WebSettings mSettings = mWebView.getSettings();
        // JavaScript is on and the cache is bypassed, so each load fetches the page again from the
        // network.
        mSettings.setJavaScriptEnabled(true);
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启 DOM storage API 功能
        mSettings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        mSettings.setDatabaseEnabled(true);
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mSettings.setBuiltInZoomControls(false);// 不使用内置缩放控件
        mSettings.setUseWideViewPort(true);// 支持 viewport 宽度
        mSettings.setSupportZoom(true);// 是否支持手势缩放
    }

    @Override
    protected void initListener() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Mirrors the WebView's 0 to 100 load progress onto the bar.
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the link itself, and nothing here
                // loads it either, so the page never navigates away.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar reappears at each page start and is hidden again in onPageFinished.
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public String getName() {
        // The title passed to Builder becomes the dialog's header text for this page.
        return title;
    }

    public static class Builder {
        private Context mContext;
        private String title;
        private String url;

        public Builder(Context mContext, String title, String url) {
            this.mContext = mContext;
            this.url = url;
            this.title = title;
        }

        public AccountWebContent build() {
            // loadUrl is chained here so every built instance has started loading before it is
            // returned.
            return new AccountWebContent(mContext, title, url).loadUrl();
        }
    }

    public AccountWebContent loadUrl() {
        // Uses the url stored by the constructor and needs mWebView, which initView sets.
        mWebView.loadUrl(url);
        return this;
    }

    @Override
    public boolean isCanBack() {
        // Lets the host dialog show its back arrow for this page.
        return true;
    }

}
