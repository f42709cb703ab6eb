/*
 * Plain Dialog that shows the "dialog_progress" layout, with or without a theme.
 */
package com.velvara.sdklibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.velvara.sdklibrary.util.GetResIdUtil;

/**
 * Describe:进度条Dialog
 */

public class ProgressDialog extends Dialog {
    private Context mContext;
    public ProgressDialog(@NonNull Context context) {
        super(context);
        mContext=context;

        init();
    }

    public ProgressDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext=context;
        init();
    }
    private void init(){
        // The layout id is resolved by name at runtime through GetResIdUtil rather than through a
        // generated R constant.
        setContentView(GetResIdUtil.getId(mContext,"layout","dialog_progress"));
    }
}
