/*
 * Base for the SDK's dialogs, built the same way as the activity base but positioned when shown.
 * onCreate sets the content from createContentView. That method inflates the layout named by
 * setLayoutName, registers the dialog with the shared SDKViewManager, fetches ZalvaLiaPlatform and
 * calls initData, initView and initListener in that order. Each show call then sizes, places and
 * animates the window according to the placement code, using the orientation at that moment.
 */
package com.velvara.sdklibrary.view.base;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velvara.sdklibrary.platform.ZalvaLiaPlatform;
import com.velvara.sdklibrary.util.CommonUtil;
import com.velvara.sdklibrary.util.DisplayUtil;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.SDKViewManager;

/**
 * 对话框基类
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    /**
     * Placement code, expected to be a TYPE value; any other value leaves the window with only the
     * transparent, undimmed background.
     */
    private int mType;
    private View rootView;
    protected SDKViewManager mViewManager;
    protected ZalvaLiaPlatform mPlatform;
    protected Context mContext;

    protected interface TYPE {
        int TYPE_CENTER = 0;
        int TYPE_BOTTOM = 1;
        int TYPE_LEFT = 2;
        int TYPE_RIGHT = 3;
        int TYPE_FULL_SCREEN = 4;
        int TYPE_CENTER_WRAP = 5;
    }

    public BaseDialog(@NonNull Context context, int type) {
        // Without an explicit theme the dialog uses the style looked up by name through
        // GetResIdUtil.
        super(context, GetResIdUtil.getId(context, "style", "MyDialogStyle"));
        mType = type;
        mContext = context;
    }

    public BaseDialog(@NonNull Context context,  int type, int themeResId) {
        super(context, themeResId);
        mType = type;
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
    }

    public View createContentView() {
        View view = LayoutInflater.from(mContext).inflate(GetResIdUtil.getId(mContext, "layout", setLayoutName()), null, false);
        // Same oversized minimum width as the activity base, so the root spreads to the window's
        // width.
        view.setMinimumWidth(10000);
        rootView = view;
        init();
        initData();
        initView();
        initListener();
        return view;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show and on every call, so a dialog shown again after a rotation is
        // re-sized for the new orientation.
        setWindowParams(mType);
    }

    private void init() {
        mViewManager = SDKViewManager.instance((Application) mContext.getApplicationContext());
        // The dialog is added to the view manager here, while its content is built, not when it is
        // shown.
        mViewManager.addView(this);
        mPlatform = ZalvaLiaPlatform.instance(mContext);
    }

    /**
     * 对页面控件初始化
     */
    protected abstract void initView();

    /**
     * 对页面控件事件初始化
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    protected abstract String setLayoutName();

    protected <T extends View> T findView(String resName) {
        // Ids are resolved with getContext(), which may be a theme wrapper around mContext;
        // searching needs rootView, so this only works after createContentView().
        return rootView.findViewById(GetResIdUtil.getId(getContext(), "id", resName));
    }

    /**
     * 设置窗口类型
     */
    private void setWindowParams(int type) {
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0f);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            boolean landscape = CommonUtil.getScreenDirection(getContext()) == Configuration.ORIENTATION_LANDSCAPE;
            switch (type) {
                case TYPE.TYPE_FULL_SCREEN:
                    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    break;
                case TYPE.TYPE_CENTER:
                    // Unlike the activity, the centred dialog also fixes its height: on a 1080 ×
                    // 2340 portrait screen that is 864 × 1404 pixels; in landscape it is 55% of
                    // the width and 70% of the height.
                    attributes.width = (int) ((landscape ? 0.55 : 0.8) * DisplayUtil.getWidthMetrics(getContext()));
                    attributes.height = (int) ((landscape ? 0.7 : 0.6) * DisplayUtil.getHeightMetrics(getContext()));
                    attributes.gravity = Gravity.CENTER;
                    attributes.windowAnimations = GetResIdUtil.getId(getContext(), "style", "MyDialogRightAnim");
                    // Only the centred types set outside-tap behaviour; the other types keep
                    // whatever the theme or earlier calls gave.
                    setCanceledOnTouchOutside(false);
                    break;
                case TYPE.TYPE_CENTER_WRAP:
                    attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    attributes.gravity = Gravity.CENTER;
                    attributes.windowAnimations = GetResIdUtil.getId(getContext(), "style", "MyDialogRightAnim");
                    setCanceledOnTouchOutside(false);
                    break;
                case TYPE.TYPE_BOTTOM:
                    // Only gravity changes; width and height stay as the attributes already held
                    // them.
                    attributes.gravity = Gravity.BOTTOM;
                    break;
                case TYPE.TYPE_LEFT:
                    // In portrait the side types become a full-width sheet 60% of the screen
                    // height tall, pinned to the bottom corner; in landscape they take half the
                    // width, e.g. 1170 of 2340, at full height.
                    attributes.width = landscape ? (int) (0.5 * DisplayUtil.getWidthMetrics(getContext())) : ViewGroup.LayoutParams.MATCH_PARENT;
                    attributes.height = !landscape ? (int) (0.6d * DisplayUtil.getHeightMetrics(getContext())) : ViewGroup.LayoutParams.MATCH_PARENT;
                    attributes.gravity = landscape ? Gravity.START : (Gravity.START | Gravity.BOTTOM);
                    attributes.windowAnimations = GetResIdUtil.getId(getContext(), "style", "MyDialogLeftAnim");
                    break;
                case TYPE.TYPE_RIGHT:
                    attributes.width = landscape ? (int) (0.5 * DisplayUtil.getWidthMetrics(getContext())) : ViewGroup.LayoutParams.MATCH_PARENT;
                    attributes.height = !landscape ? (int) (0.6d * DisplayUtil.getHeightMetrics(getContext())) : ViewGroup.LayoutParams.MATCH_PARENT;
                    attributes.gravity = landscape ? Gravity.END : (Gravity.END | Gravity.BOTTOM);
                    attributes.windowAnimations = GetResIdUtil.getId(getContext(), "style", "MyDialogRightAnim");
                    break;
            }
            window.setAttributes(attributes);
        }
    }
}
