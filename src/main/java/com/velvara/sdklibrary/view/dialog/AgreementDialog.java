/*
 * Full-screen dialog that shows the user agreement page from a fixed address in a WebView. A
 * progress bar is shown during loads, and a close icon dismisses the dialog. Links in the page
 * open in the same WebView. The close icon is placed according to the screen orientation, which is
 * read once when the views are bound.
 */
package com.velvara.sdklibrary.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velvara.sdklibrary.view.base.BaseDialog;

public class AgreementDialog extends BaseDialog {
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ImageView mIvwClose; // 关闭按钮
    private String url; // 用户协议网址

    public AgreementDialog(Context mContext) {
        super(mContext, TYPE.TYPE_FULL_SCREEN);
    }

    @Override
    protected String setLayoutName() {
        return "dialog_agreement";
    }

    @Override
    protected void initData() {
        // Fixed agreement address that initView loads.
        url = "https://sdk.api.example/reg.html";
    }

    @Override
    protected void initView() {
        mWebView = findView("webView");
        mProgressBar = findView("progressBar");
        mIvwClose = findView("ivw_close");
        // Loads as soon as the views are found; resetIcon then positions the close icon.
        mWebView.loadUrl(url);
        resetIcon();
    }

    @Override
    protected void initListener() {
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the tapped link in this same WebView and returns true, so navigation stays
                // inside the dialog.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is shown at every page start and hidden at every page finish.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

        mIvwClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon has its own listener, so the dialog's onClick below handles
                // nothing.
                dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    private void resetIcon() {
        // Orientation is read only here, during view setup, so a later rotation does not rerun
        // this placement.
        Configuration mConfiguration = mContext.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向

        // Landscape: the close icon sits at the top-right corner of the parent, and the web view
        // keeps its layout parameters.
        if(ori == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // RelativeLayout.TRUE turns the verb rule on.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mIvwClose.setLayoutParams(params);
        } else {
            // Portrait: the web view fills the space above the close icon, and the icon is centred
            // at the bottom; the ABOVE rule relies on mIvwClose having an id.
            RelativeLayout.LayoutParams aboveParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            aboveParams.addRule(RelativeLayout.ABOVE, mIvwClose.getId());
            mWebView.setLayoutParams(aboveParams);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            mIvwClose.setLayoutParams(params);
        }
    }
}
