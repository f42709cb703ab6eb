/*
 * Base for SDK pages built as plain views rather than activities or fragments. It wraps an
 * already-inflated root view inside a RelativeLayout, both filling their parent, and prepares the
 * shared view manager, platform and event manager. It then runs initData, initView and
 * initListener from the constructor. Subclasses also supply a name and a refresh routine, and may
 * override onDestroy and isCanBack.
 */
package com.velvara.sdklibrary.view.base;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velvara.sdklibrary.event.SDKEventManager;
import com.velvara.sdklibrary.platform.ZalvaLiaPlatform;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.SDKViewManager;

public abstract class BaseContentView extends RelativeLayout{

    protected View rootView;
    protected Context mContext;
    protected SDKViewManager mViewManager;
    protected ZalvaLiaPlatform mPlatform;
    protected SDKEventManager mEventManager;

    /**
     * Hooks run inside this constructor, before the subclass's own field initializers execute, so
     * fields set in their declarations are not yet assigned when initData or initView reads them.
     */
    public BaseContentView(Context context, View rootView) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.rootView = rootView;
        rootView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The context comes from rootView rather than the context argument, so ids and resources
        // resolve against the context the root was inflated with.
        mContext = rootView.getContext();
        addView(rootView);
        mViewManager = SDKViewManager.instance((Application) mContext.getApplicationContext());
        mPlatform = ZalvaLiaPlatform.instance(mContext);
        mEventManager = SDKEventManager.instance();
        initData();
        initView(rootView);
        initListener();
    }

    /**
     * 对页面控件初始化
     */
    protected abstract void initView(View view);


    /**
     * 对页面控件事件初始化
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    protected <T extends View> T findView(String resName) {
        return rootView.findViewById(GetResIdUtil.getId(mContext, "id", resName));
    }

    public abstract String getName();

    /**
     * 刷新页面
     */
    public abstract void onRefresh();

    public void onDestroy() {
    }

    public boolean isCanBack() {
        return false;
    }
}
