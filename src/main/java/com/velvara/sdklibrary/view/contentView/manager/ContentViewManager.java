/*
 * Routes content views to host containers, which are registered under string tags, through one
 * shared instance. A host registers its callback with Builder.build(tag). Later,
 * showContentIntoView and back look up that tag and pass the callback a view, or null in the case
 * of back.
 */
package com.velvara.sdklibrary.view.contentView.manager;

import com.velvara.sdklibrary.view.base.BaseContentView;

import java.util.HashMap;

public class ContentViewManager {
    /**
     * volatile makes the double-checked creation in instance publish a fully built object to other
     * threads.
     */
    private static volatile ContentViewManager mContentManager = null;
    private HashMap<String, HostViewCallBack> mCallBackMap = new HashMap<>();

    public interface HostViewCallBack {
        void onContentViewChanged(BaseContentView view);
    }

    public static ContentViewManager instance() {
        if (mContentManager == null) {
            synchronized (ContentViewManager.class) {
                if (mContentManager == null) {
                    mContentManager = new ContentViewManager();
                }
            }
        }
        return mContentManager;
    }

    /**
     * Registering the same tag again replaces the earlier callback.
     */
    private void addCallBack(String mTag, HostViewCallBack callBack) {
        mCallBackMap.put(mTag, callBack);
    }

    public void showContentIntoView(String mTarget, BaseContentView contentView) {
        // The tag must have been registered first; otherwise get returns null and this call
        // throws.
        mCallBackMap.get(mTarget).onContentViewChanged(contentView);
    }

    public void back(String mTarget) {
        mCallBackMap.get(mTarget).onContentViewChanged(null);
    }

    public static class Builder {
        private ContentViewManager mManager = ContentViewManager.instance();
        private HostViewCallBack callBack;

        public Builder registerHostView(HostViewCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        /**
         * If registerHostView was not called, a null callback is stored under the tag.
         */
        public ContentViewManager build(String mTarget) {
            mManager.addCallBack(mTarget, callBack);
            return mManager;
        }
    }
}
