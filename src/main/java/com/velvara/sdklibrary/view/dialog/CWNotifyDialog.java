/*
 * Shows a centered notice with a title, a close button and HTML content whose images are fetched
 * over the network. initView reads mTitle and mContent, so setTitle and setContent have to be
 * called before it runs. initView then starts a worker thread that runs Html.fromHtml with
 * imageGetter and posts the finished text back to the content view.
 */
package com.velvara.sdklibrary.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvara.sdklibrary.util.DisplayUtil;
import com.velvara.sdklibrary.view.base.BaseDialog;

import java.io.InputStream;
import java.net.URL;

public class CWNotifyDialog extends BaseDialog {
    private TextView mTvwTitle, mTvwContent;
    private ImageView mIvwClose;

    /**
     * Package-private and filled only by the setters at the end of the class.
     */
    String mTitle, mContent;

    public CWNotifyDialog(@NonNull Context context) {
        super(context, TYPE.TYPE_CENTER);
    }

    @Override
    protected String setLayoutName() {
        return "dialog_game_notification";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mTvwTitle = findView("tvw_notify_title");
        mTvwContent = findView("tvw_notice_content");
        mIvwClose = findView("ivw_close");
        mTvwTitle.setText(mTitle);

        // Parse the HTML off the UI thread, since images are loaded from the network
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Html.fromHtml calls imageGetter once for each img tag while it parses, so every
                // download blocks this worker thread until its image is decoded.
                final Spanned spanned = Html.fromHtml(mContent, imageGetter, null);
                // The Spanned is built off the main thread, but the TextView may only be changed
                // on its own thread, so post hands the result back there.
                mTvwContent.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvwContent.setText(spanned);
                    }
                });
            }
        }).start();
    }

    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            URL url;
            Drawable drawable = null;
            // Any failure, whether a malformed URL, a network error or a stream error, is printed
            // and returns null, so one bad image does not stop the rest of the HTML from being
            // parsed.
            try {
                url = new URL(source);
                try (InputStream in = url.openStream()) {
                    drawable = Drawable.createFromStream(in, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Data that is no image gives no drawable; Html then shows its own placeholder.
            if (drawable != null) {
                // The intrinsic pixel width and height are passed to dip2px as if they were dp
                // values, so the image is drawn scaled by that conversion rather than at its
                // decoded size.
                drawable.setBounds(0, 0,
                        DisplayUtil.dip2px(getContext(), drawable.getIntrinsicWidth()),
                        DisplayUtil.dip2px(getContext(), drawable.getIntrinsicHeight()));
            }
            return drawable;
        }
    };

    @Override
    protected void initListener() {
        mIvwClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    public void setTitle(String notice_title) {
        mTitle = notice_title;
    }

    public void setContent(String notice_content) {
        mContent = notice_content;
    }
}
