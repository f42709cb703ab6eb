/*
 * Bridges the host app to ZalvaLiaSDK. onCreate stores the Application for getCWApplication and
 * registers one lifecycle listener. That listener forwards create, resume, pause, stop and destroy
 * events to the SDK singleton, which uses them to track the open and current activities; start and
 * save-state events are dropped. Until onCreate runs, getCWApplication returns null and no
 * activity is reported, and activities created before registration never reach onActivityCreate.
 */
package com.velvara.sdklibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * @Description CWApplicationManager
 */

public class CWApplicationManager {



    private static CWApplicationManager mApplicationManager;
    private static Context mApplication;

    /**
     * Lazily creates the single instance; the second null check inside the class lock stops two
     * threads that both saw null from each making one.
     */
    public static CWApplicationManager instance() {
        if (mApplicationManager == null) {
            synchronized (CWApplicationManager.class) {
                if (mApplicationManager == null) {
                    mApplicationManager = new CWApplicationManager();
                }
            }
        }
        return mApplicationManager;
    }

    public void onCreate(Application application) {
        mApplication = application;
        // Only lifecycle events from this point on are delivered, so onCreate has to run before
        // any activity is created for all of them to be tracked.
        application.registerActivityLifecycleCallbacks(mCallBack);
    }

    /**
     * Forwards lifecycle events to ZalvaLiaSDK, which tracks the current and open activities from
     * them.
     */
    private Application.ActivityLifecycleCallbacks mCallBack = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            ZalvaLiaSDK.defaultSDK().onActivityCreate(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            ZalvaLiaSDK.defaultSDK().onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ZalvaLiaSDK.defaultSDK().onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            ZalvaLiaSDK.defaultSDK().onActivityStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ZalvaLiaSDK.defaultSDK().onActivityDestroyed(activity);
        }
    };

    /**
     * 获取application
     * @return application
     */
    public static Context getCWApplication(){
        return mApplication;
    }
}
