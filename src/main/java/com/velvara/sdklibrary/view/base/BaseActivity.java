/*
 * Base for the SDK's activities that appear as floating panels rather than full pages. onCreate
 * builds the content through createContentView. That method inflates the layout whose name the
 * subclass returns from setLayoutName, fetches the shared SDKViewManager and ZalvaLiaPlatform, and
 * then calls initData, initView and initListener in that order. Once the content is set,
 * setWindowParams sizes, places and animates the window. It uses the placement code given to the
 * constructor and the current screen orientation.
 */
package com.velvara.sdklibrary.view.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
 * 页面基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * Root of the inflated layout; it stays null until createContentView assigns it.
     */
    private View rootView;
    protected SDKViewManager mViewManager;
    protected ZalvaLiaPlatform mPlatform;
    /**
     * Placement code from the constructor, expected to be one of the TYPE values; an unknown value
     * matches no case in setWindowParams, so the window only gets the transparent, undimmed
     * background.
     */
    private int mType;

    protected interface TYPE {
        int TYPE_CENTER = 0;
        int TYPE_BOTTOM = 1;
        int TYPE_LEFT = 2;
        int TYPE_RIGHT = 3;
        int TYPE_FULL_SCREEN = 4;
        int TYPE_CENTER_WRAP = 5;
    }

    /**
     * The system creates activities through a no-argument constructor, so each concrete subclass
     * must declare one that calls this with its placement code.
     */
    public BaseActivity(int type) {
        mType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        // The window is sized once, from the orientation at creation; onConfigurationChanged does
        // not call this again.
        setWindowParams(mType);
    }

    /**
     * 对页面组件初始化并设置布局
     */
    public View createContentView() {
        View view = LayoutInflater.from(this).inflate(GetResIdUtil.getId(this, "layout", setLayoutName()), null, false);
        // A minimum width far beyond any screen makes the root take the full width the window
        // allows instead of shrinking to its content.
        view.setMinimumWidth(10000);
        rootView = view;
        // init must come first because subclass hooks may use mViewManager and mPlatform; every
        // hook runs before setContentView, so hooks work on a view not yet attached to the window.
        init();
        initData();
        initView();
        initListener();
        return view;
    }

    private void init() {
        mViewManager = SDKViewManager.instance(getApplication());
        mPlatform = ZalvaLiaPlatform.instance(this);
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
        // Looks the id up by name and searches rootView, so it only works after createContentView()
        // has assigned rootView.
        return rootView.findViewById(GetResIdUtil.getId(this, "id", resName));
    }

    /**
     * 设置窗口类型
     */
    private void setWindowParams(int type) {
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0f);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams  windowParams = window.getAttributes();
            boolean landscape = CommonUtil.getScreenDirection(this) == Configuration.ORIENTATION_LANDSCAPE;
            switch (type) {
                case TYPE.TYPE_FULL_SCREEN:
                    windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    break;
                case TYPE.TYPE_CENTER:
                    // Worked example: a 1080-pixel-wide portrait screen gives 0.9 × 1080 = 972; a
                    // 2340-wide landscape screen gives 0.55 × 2340 = 1287, the int cast dropping
                    // any fraction.
                    windowParams.width = (int) ((landscape ? 0.55 : 0.9) * DisplayUtil.getWidthMetrics(this));
                    windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    windowParams.gravity = Gravity.CENTER;
                    windowParams.windowAnimations = GetResIdUtil.getId(this, "style", "MyDialogRightAnim");
                    setFinishOnTouchOutside(false);
                    break;
                case TYPE.TYPE_CENTER_WRAP:
                    windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    windowParams.gravity = Gravity.CENTER;
                    windowParams.windowAnimations = GetResIdUtil.getId(this, "style", "MyDialogRightAnim");
                    setFinishOnTouchOutside(false);
                    break;
                case TYPE.TYPE_BOTTOM:
                    // Only gravity changes here; width and height keep whatever the window
                    // attributes already held.
                    windowParams.gravity = Gravity.BOTTOM;
                    break;
                case TYPE.TYPE_LEFT:
                    // Side panels fill the height and take 85% of the width in portrait (918 of
                    // 1080) or half in landscape; unlike the centred types, they close on an
                    // outside tap.
                    windowParams.width = (int) ((landscape ? 0.5 : 0.85) * DisplayUtil.getWidthMetrics(this));
                    windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    windowParams.gravity = Gravity.START;
                    windowParams.windowAnimations = GetResIdUtil.getId(this, "style", "MyDialogLeftAnim");
                    setFinishOnTouchOutside(true);//点击外部关闭窗口
                    break;
                case TYPE.TYPE_RIGHT:
                    windowParams.width = (int) ((landscape ? 0.5 : 0.85) * DisplayUtil.getWidthMetrics(this));
                    windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    windowParams.gravity = Gravity.END;
                    windowParams.windowAnimations = GetResIdUtil.getId(this, "style", "MyDialogRightAnim");
                    setFinishOnTouchOutside(true);//点击外部关闭窗口
                    break;
            }
            window.setAttributes(windowParams);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
