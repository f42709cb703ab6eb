/*
 * Base for the SDK's support-library fragments. onCreateView inflates the layout named by
 * setLayoutName and fetches the shared view manager, platform and event manager. It then runs
 * initData, initView and initListener before returning the view, and onDestroy unregisters the
 * page's event listener.
 */
package com.velvara.sdklibrary.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvara.sdklibrary.event.SDKEventManager;
import com.velvara.sdklibrary.platform.ZalvaLiaPlatform;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.SDKViewManager;

public abstract class BaseV4Fragment extends Fragment{

    protected View rootView;
    protected SDKViewManager mViewManager;
    protected ZalvaLiaPlatform mPlatform;
    protected SDKEventManager mEventManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container for layout params but not attached, since the fragment
        // manager adds the returned view itself.
        rootView = inflater.inflate(GetResIdUtil.getId(getActivity(), "layout", setLayoutName()), container, false);
        init();
        initData();
        initView(rootView);
        initListener();
        return rootView;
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

    protected abstract String setLayoutName();

    /**
     * Valid only after onCreateView has set rootView.
     */
    protected <T extends View> T findView(String resName) {
        return rootView.findViewById(GetResIdUtil.getId(getActivity(), "id", resName));
    }

    /**
     * Pages listen for SDK events under their class name; a destroyed page stops listening, so that a
     * later page's events no longer reach it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mEventManager is only set in onCreateView, so a fragment destroyed without ever creating
        // its view skips the removal.
        if (mEventManager != null) {
            mEventManager.removeEventListener(getClass().getSimpleName());
        }
    }

    private void init() {
        // getActivity is non-null here because onCreateView runs while the fragment is attached.
        mViewManager = SDKViewManager.instance(getActivity().getApplication());
        mPlatform = ZalvaLiaPlatform.instance(getActivity());
        mEventManager = SDKEventManager.instance();
    }
}
