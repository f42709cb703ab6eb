/*
 * Wraps a non-cancelable ProgressDialog that is created on the first show and reused by later
 * shows, so its title stays the message given at construction.
 */
package com.velvara.sdklibrary.http.progress;

import android.app.Activity;
import android.content.Context;

import com.velvara.sdklibrary.view.dialog.ProgressDialog;

/**
 * 请求进行时显示的进度框（view/dialog/ProgressDialog），标题为提示文字
 */
public class DefaultHttpProgress {
    private Context mContext;
    private String mMessage;
    private ProgressDialog mDialog;

    public DefaultHttpProgress(Context context, String message) {
        this.mContext = context;
        this.mMessage = message;
    }

    public void show() {
        // 对话框只能挂在未关闭的 Activity 上
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
            mDialog.setTitle(mMessage);
            // Back presses cannot close the dialog, so it stays up until dismiss is called.
            mDialog.setCancelable(false);
        }
        mDialog.show();
    }

    /**
     * Does nothing when show never created the dialog, for example with a non-Activity context, or
     * when the dialog is already hidden, so repeated calls are harmless.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
