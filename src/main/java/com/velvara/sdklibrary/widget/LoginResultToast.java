/*
 * Builds a short toast, pinned to the top centre of the screen, that greets the signed-in user by
 * name using an inflated custom layout. The username is read from UserDataManager when the toast
 * is constructed, so the greeting reflects whichever user is current at that moment, and callers
 * still have to call show().
 */
package com.velvara.sdklibrary.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.util.GetResIdUtil;

public class LoginResultToast extends Toast {
    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;
    private View toastView;
    private TextView mToastText;

    public LoginResultToast(Context context) {
        super(context);
        this.mContext = context;
        // A current user must already be set before construction, because its name is read here.
        init(UserDataManager.instance(context).getCurrentUser().getUserName());
    }


    private void init(String username) {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The view is inflated with no parent and then installed with setView, so the toast shows
        // this view instead of its default one.
        toastView = LayoutInflater.from(mContext).inflate(GetResIdUtil.getId(mContext,"layout","toast_login"), null, false);
        toastView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setView(toastView);
        mToastText = toastView.findViewById(GetResIdUtil.getId(mContext,"id","tvw_login_tip"));
        setDuration(Toast.LENGTH_SHORT);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The username is joined with a fixed greeting suffix; a null name would appear as the
        // text "null".
        mToastText.setText(username + "，欢迎进入游戏");
    }

    private void setParams() {
        mWmParams = new WindowManager.LayoutParams();
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.format = PixelFormat.TRANSLUCENT;
        mWmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mWmParams.gravity = Gravity.CENTER | Gravity.TOP;
    }

}
