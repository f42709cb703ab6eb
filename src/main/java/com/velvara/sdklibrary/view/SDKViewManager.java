/*
 * Single application-wide holder of the SDK's activities, dialogs and floating menu. The
 * constructor subscribes to SDK events. Login, mobile login and register close the login screen,
 * then show the floating view and a result toast. Logout dismisses the account dialog, toggles the
 * floating view and may reopen login. The floating view and the toast attach to the last activity
 * in the list, so callers must keep addActivity and removeActivity in step with the lifecycle.
 * release() and AppExit() drop the list, which getActivityList and addActivity recreate on demand.
 */
package com.velvara.sdklibrary.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.velvara.sdklibrary.callback.SDKEventCallBack;
import com.velvara.sdklibrary.entity.ErrorEntity;
import com.velvara.sdklibrary.event.SDKEvent;
import com.velvara.sdklibrary.event.SDKEventManager;
import com.velvara.sdklibrary.http.response.BaseResponse;
import com.velvara.sdklibrary.util.CWLog;
import com.velvara.sdklibrary.util.CommonUtil;
import com.velvara.sdklibrary.view.activity.LoginActivity;
import com.velvara.sdklibrary.view.base.BaseDialog;
import com.velvara.sdklibrary.view.dialog.AccountDialog;
import com.velvara.sdklibrary.view.dialog.CWNotifyDialog;
import com.velvara.sdklibrary.view.floatMenu.FloatView;
import com.velvara.sdklibrary.widget.LoginResultToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKViewManager {

    protected final String TAG = getClass().getSimpleName();

    /**
     * volatile makes the double-checked creation in instance() publish a fully built object.
     */
    private static volatile SDKViewManager mViewManager;
    /**
     * activity栈
     */
    public List<Activity> mActivityList = new ArrayList<>();
    /**
     * 当前activity
     */
    private Activity mCurrentActivity;
    /**
     * 当前application
     */
    private Application mApplication;
    /**
     * dialog管理
     */
    private HashMap<String, BaseDialog> mDialogMap = new HashMap<>();
    /**
     * Built once, on the activity that was last in the list at the time, and reused afterwards.
     */
    private FloatView mFloatView;
    private SDKEventManager mEventManager = SDKEventManager.instance();

    public SDKViewManager(Application application) {
        mApplication = application;

        mEventManager.addEventListener(this.getClass().getSimpleName(), new SDKEventCallBack() {
            @Override
            public void distribute(SDKEvent event) {
                BaseResponse response = (BaseResponse) event.getmEventData();
                switch (event.getmEventType()) {
                    case SDKEvent.EventType.EVENT_LOGIN:
                            // LoginActivity is removed first, so the floating view and toast below
                            // attach to the activity left on top.
                            killActivity(LoginActivity.class);
                            showFloatView();
                            showLoginToast();
                        break;
                    case SDKEvent.EventType.EVENT_MOBILE_LOGIN://手机登录
                            killActivity(LoginActivity.class);
                            showFloatView();
                            showLoginToast();
                        break;
                    case SDKEvent.EventType.EVENT_REGISTER:
                            killActivity(LoginActivity.class);
                            showFloatView();
                            showLoginToast();
                        break;
                    case SDKEvent.EventType.EVENT_LOGOUT:
                        dismissDialog(AccountDialog.class);
                        toggleFloatVisibility();
                        // If the asset cannot be parsed, isH5 stays false and the login screen is
                        // shown.
                        String json = CommonUtil.getAssetJson("gameInfo.json", mApplication);
                        boolean isH5 = false;
                        try {
                            isH5 = new JSONObject(json).getBoolean("isH5");
                        } catch (JSONException e) {

                        }
                        if (!isH5) {
                            startActivity(LoginActivity.class);
                        }
                        break;
                    case SDKEvent.EventType.EVENT_INIT:
                        break;
                    case SDKEvent.EventType.EVENT_PAY:
                        break;
                    case SDKEvent.EventType.EVENT_SHARE:
                        break;
                    case SDKEvent.EventType.EVENT_FLOAT:
                        showFloatView();
                        break;
                }
            }
        });
    }

    /**
     * The application argument only matters on the first call. Later calls return the existing
     * instance.
     */
    public static SDKViewManager instance(Application application) {
        if (null == mViewManager) {
            synchronized (SDKViewManager.class) {
                if (null == mViewManager) {
                    mViewManager = new SDKViewManager(application);
                }
            }
        }
        return mViewManager;
    }

    /**
     * 显示悬浮
     */
    public void showFloatView() {
        if (mFloatView == null) {
            // The top activity is the last element. An empty list throws IndexOutOfBoundsException
            // here.
            mFloatView = new FloatView(mActivityList.get(mActivityList.size() - 1));
        }
        mFloatView.show();
    }

    /**
     * 登录提示信息
     */
    private void showLoginToast() {
            LoginResultToast mLoginToast = new LoginResultToast(mActivityList.get(mActivityList.size() - 1));
            mLoginToast.show();
    }

    private void dismissFloatView() {
    }

    public void toggleFloatVisibility() {
        if (mFloatView != null) {
            mFloatView.visibilityToggle();
        }
    }

    /**
     * 添加一个dialog
     *
     * @param dialog
     */
    public void addView(BaseDialog dialog) {
        // Dialogs are keyed by simple class name, so adding a second dialog of the same class
        // replaces the first.
        mDialogMap.put(dialog.getClass().getSimpleName(), dialog);
    }

    /**
     * 显示dialog
     */
    public void showDialog(BaseDialog dialog) {
        dialog.show();
    }

    /**
     * 销毁dialog
     *
     * @param dialogClass
     */
    public void dismissDialog(Class dialogClass) {
        // The same simple-name key as addView. When none is stored, nothing happens.
        BaseDialog baseDialog = mDialogMap.get(dialogClass.getSimpleName());
        if (baseDialog != null) {
            baseDialog.dismiss();
            mDialogMap.remove(dialogClass.getSimpleName());
        }
    }

    /**
     * 从application启动一个activity
     *
     * @param intent 跳转的intent
     */
    public void startActivity(Intent intent) {
        if (null == mApplication) {
            sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_CONTEXT,
                    "application为空，请检查生命周期回调，或者Application 设置");
            return;
        }
        // Starting from an application context requires FLAG_ACTIVITY_NEW_TASK.
        if (getCurrentActivity() == null) {
            CWLog.d(TAG, "mCurrentActivity == null when startActivity(Intent)");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(intent);
        } else {
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * 从application启动一个activity
     *
     * @param activityClass 启动的activity class
     */
    public void startActivity(Class activityClass) {
        if (null == mApplication) {
            sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_CONTEXT,
                    "application为空，请检查生命周期回调，或者Application 设置");
            return;
        }
        // Delegates to startActivity(Intent) with an explicit intent on the application context.
        startActivity(new Intent(mApplication, activityClass));
    }

    public void release() {
        mActivityList.clear();
        // After this, getActivityList and addActivity create a new LinkedList, while killActivity
        // and removeActivity just log and return.
        mActivityList = null;
        mCurrentActivity = null;
        mApplication = null;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.mCurrentActivity = currentActivity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public List<Activity> getActivityList() {
        if (null == mActivityList) {
            mActivityList = new LinkedList<>();
        }
        return mActivityList;
    }

    /**
     * 添加Activity 到容器中
     */
    public void addActivity(Activity activity) {
        if (mActivityList == null) {
            mActivityList = new LinkedList<>();
        }
        // Locks the same class monitor as instance(). The contains check keeps each activity in
        // the list once.
        synchronized (SDKViewManager.class) {
            if (!mActivityList.contains(activity)) {
                mActivityList.add(activity);
            }
        }
    }

    /**
     * 移除Activity
     */
    public void removeActivity(Activity activity) {
        if (mActivityList == null) {
            CWLog.d(TAG, "mActivityList == null when removeActivity(Activity)");
            return;
        }
        synchronized (SDKViewManager.class) {
            if (mActivityList.contains(activity)) {
                mActivityList.remove(activity);
            }
        }
    }

    public Activity removeActivity(int location) {
        if (mActivityList == null) {
            CWLog.d(TAG, "mActivityList == null when removeActivity(int)");
            return null;
        }
        synchronized (SDKViewManager.class) {
            // Out-of-range indexes return null instead of throwing.
            if (location >= 0 && location < mActivityList.size()) {
                return mActivityList.remove(location);
            }
        }
        return null;
    }

    /**
     * 删除指定的ACTIVITY
     *
     * @param activityClass
     */
    public void killActivity(Class<?> activityClass) {
        Activity removeActivity = null;
        if (mActivityList == null) {
            CWLog.d(TAG, "mActivityList == null when killActivity");
            return;
        }
        // Only the first activity of that exact class is finished and removed. Subclasses do not
        // match.
        for (Activity activity : mActivityList) {
            if (activity.getClass().equals(activityClass)) {
                removeActivity = activity;
                break;
            }
        }

        if (removeActivity != null) {
            removeActivity.finish();
            removeActivity(removeActivity);
        }
    }

    /**
     * 判断当前ACTIVITY活着
     *
     * @param activity
     * @return
     */
    public boolean activityInstanceIsLive(Activity activity) {
        if (mActivityList == null) {
            CWLog.d(TAG, "mActivityList == null when activityInstanceIsLive");
            return false;
        }
        return mActivityList.contains(activity);
    }

    /**
     * 判断当前的ACTIVITY 活着
     *
     * @param activityClass
     */
    public boolean activityClassIsLive(Class<?> activityClass) {
        if (mActivityList == null) {
            CWLog.d(TAG, "mActivityList == null when activityClassIsLive");
            return false;
        }
        for (Activity activity : mActivityList) {
            if (activity.getClass().equals(activityClass)) {
                return true;
            }
        }
        return false;
    }

    //关闭所有activity
    public void killAll() {
        // Removing through the iterator avoids a ConcurrentModificationException while finishing
        // each activity.
        Iterator<Activity> iterator = getActivityList().iterator();
        while (iterator.hasNext()) {
            iterator.next().finish();
            iterator.remove();
        }
    }

    /**
     * 发送错误数据包
     *
     * @param typeError 错误类型
     * @param message   错误信息
     */
    private void sendErrorData(ErrorEntity.ERROR_TYPE typeError, String message) {
        CWLog.d("ERROR", "-------------ERROR------------");
        CWLog.d("ERROR", "ERROR_TYPE is " + typeError + " message is " + message);
        CWLog.d("ERROR", "-------------ERROR------------");
        ErrorEntity errorEntity = new ErrorEntity();
        errorEntity.setState("0");
        errorEntity.setErrorType(typeError);
        errorEntity.setErrorMsg(message);
        SDKEvent<ErrorEntity> mEvent = new SDKEvent<>(SDKEvent.EventType.EVENT_ERROR, errorEntity);
        mEventManager.distribute(mEvent);
    }

    public void AppExit() {
        try {
            killAll();
            if (null != mActivityList) {
                mActivityList = null;
            }

            // Runs after killAll. A null application throws here, and the exception is only
            // printed, so the exit is skipped.
            ActivityManager activityMgr = (ActivityManager) mApplication.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(mApplication.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNotify(final JSONObject notifyData) {
        // setCurrentActivity must have been called. The dialog is built on that activity's UI
        // thread.
        mCurrentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CWNotifyDialog dialog = new CWNotifyDialog(mCurrentActivity);
                dialog.setTitle(notifyData.optString("title"));
                dialog.setContent(notifyData.optString("content"));
                dialog.show();
            }
        });
    }
}
