/*
 * Unity player activity that shows an optional splash overlay from assets and bridges a platform
 * SDK chosen by the platformSDK app config. onCreate stores this instance in static fields, builds
 * the splash and tips, then creates the SDK_Interface implementation; each overridden lifecycle
 * callback calls super first and then forwards to it. Callers send named commands through ExecCmd,
 * which handles a fixed set here and passes the rest to the SDK. Results return through DoCallBack
 * as JSON to the static CSharpProxy set by SetProxy. Splash views, tips timer and proxy are
 * static, so the most recently created instance owns them.
 */
package com.pridevio.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class QYMainActivity extends UnityPlayerActivity
{
    /**
     * Splash image asset; when it cannot be opened, no overlay is built and the tips never start.
     */
    private static final String CUSTOMUNITYSPLASHIMAGENAME="custom_splash/splash.png";
    /**
     * Tips asset read as text, one tip per line, shown in rotation under the splash image.
     */
    private static final String CUSTOMUNITYSPLASHTIPS="custom_splash/tips.txt";
    /**
     * Message code the tips timer posts to handler; other codes are ignored.
     */
    private static final int HANDLER_SPLASH_TIPS = 2;
    /**
     * Set to this instance in onCreate and read by the UI-thread posts and system-service lookups
     * below, so those methods need onCreate to have run.
     */
    public static Context mContext = null;
    public static Activity mActivity = null;
    /**
     * Receives every DoCallBack result; while null, callbacks are only logged.
     */
    public static CSharpProxy mProxy = null;
    public static QYMainActivity mQYMainActivity=null;
    /**
     * Chosen once in onCreate by CreateSDKInstance; the lifecycle forwards and command wrappers
     * dereference it, so they rely on onCreate having set it.
     */
    static SDK_Interface sdkInterface=null;
    /**
     * Full-screen overlay holding the splash image and, when tips exist, the tip text; built by
     * ShowCustomSplash and hidden, not removed, by HideCustomSplash.
     */
    private static RelativeLayout mLayout=null;
    private static ImageView mImageView = null;
    private static TextView mTextView=null;
    /**
     * Loaded lazily on the first ChangeTips call and then reused; being static, it outlives a new
     * instance of the activity.
     */
    private static String[] mTips;
    /**
     * Counter advanced on every ChangeTips call; the shown tip is this value modulo the tip count.
     */
    private static int mTipIndex=0;
    private static Timer mTimer;
    /**
     * These three are kept so a repeat Start call or onDestroy can unregister the previous
     * listener or receiver.
     */
    TelephonyManager telephoneManager;
    BatteryReceiver batteryReceiver;
    PhoneStateListener phoneStateListener;
    int m_initFlag=0;
    /**
     * True only between a successful ShowCustomSplash and the next HideCustomSplash; guards
     * against hiding twice.
     */
    private boolean isCustomSplash =false;

    /**
     * Built on the thread that constructs the activity, the main thread, so the timer's messages
     * run ChangeTips where views may be touched.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case HANDLER_SPLASH_TIPS:
                    ChangeTips();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Loads the tips on first use, posts the tip at mTipIndex modulo the count to the UI thread,
     * then advances the counter; with three tips, successive calls show tips 0, 1, 2, 0. Any
     * exception, such as a missing asset, is logged and that tick is skipped.
     */
    private void ChangeTips()
    {
        try
        {
            if(mTips==null)
            {
                int len = ToolActivity.GetAssetFileLength(CUSTOMUNITYSPLASHTIPS);
                byte[] data= new byte[len];

                InputStream is= QYMainActivity.this.getAssets().open(CUSTOMUNITYSPLASHTIPS);
                is.read(data,0,len);
                is.close();
                String buf = new String(data);

                // split drops trailing empty strings, so a file of only line breaks yields zero
                // tips, which the check below logs instead of taking a modulo by zero; an empty
                // file instead yields one empty tip.
                mTips = buf.split(System.getProperty("line.separator"));

            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mTips.length==0)
                    {
                        Logger("Splash Tips没有配置内容");
                        return;
                    }
                    int index=mTipIndex%mTips.length;
                    mTextView.setText(mTips[index]);
                }
            });
            mTipIndex++;
        } catch (Exception e) {
            Logger(e.toString());
        }
    }
    /**
     * Maps the config value to an implementation by exact string match; any other value, including
     * the platformSDK_None default, gets SDK_None, so sdkInterface is not left null once this
     * runs. Reads mContext, so it must follow the static assignments in onCreate.
     */
    private void CreateSDKInstance()
    {
        String sdk=ToolActivity.GetAppConfig(mContext,"platformSDK","platformSDK_None");
        switch (sdk)
        {
            case "platformSDK_ShouQu":
                sdkInterface=new SDK_ShouQu();
                return;
            case "platformSDK_DuoKeMeng":
                sdkInterface=new SDK_DuoKeMeng();
                return;
            case "platformSDK_AoFei":
                sdkInterface=new SDK_AoFei();
                return;
        }

        sdkInterface=new SDK_None();
    }

    /**
     * This and the Login, Logout, Pay, SetUserListener and UploadUserData wrappers pass their
     * argument straight to sdkInterface; ExecCmd reaches them by command name.
     */
    private void DoInit()
    {
        sdkInterface.DoInit();
    }
    /**
     * Fades from transparent to opaque over 1500 ms after a 500 ms delay, easing out; the set is
     * built with false so the alpha keeps its own interpolator, and the image is fully shown about
     * 2 s after the start.
     */
    private Animation GetFadeInAnimation()
    {
        Animation alpha=new AlphaAnimation(0,1);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(1500);
        alpha.setStartOffset(500);


        AnimationSet aniSet=new AnimationSet(false);
        aniSet.addAnimation(alpha);

        return aniSet;
    }
    /**
     * Holds full opacity for 1500 ms, then fades to transparent over 500 ms while speeding up, so
     * the splash stays for about 2 s after a hide request before it disappears.
     */
    private Animation GetFadeOutAnimation() {
        Animation alpha=new AlphaAnimation(1,0);
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.setStartOffset(1500);
        alpha.setDuration(500);

        AnimationSet aniSet=new AnimationSet(false);
        aniSet.addAnimation(alpha);

        return aniSet;
    }


    /**
     * Does its work on the UI thread through runOnUiThread, since it touches views. The flag is
     * cleared first so a second request takes the skip branch; the layout turns GONE only when the
     * fade-out ends, while the tips timer stops at once.
     */
    private void HideCustomSplash() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLayout != null && mImageView != null && isCustomSplash==true) {
                    isCustomSplash=false;
                    Logger("隐藏自定义闪屏");
                    Animation aniFadeOut=GetFadeOutAnimation();
                    aniFadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            Logger("自定义闪屏-fadeout-开始");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Logger("自定义闪屏-fadeout-结束");
                            mLayout.setVisibility(View.GONE);
                        }
                    });
                    // Cancels a fade-in that may still be running so the fade-out starts straight
                    // away.
                    mLayout.clearAnimation();
                    mLayout.startAnimation(aniFadeOut);
                    StopPlayTips();
                } else {
                    isCustomSplash=false;
                    Logger("跳过隐藏自定义闪屏");
                }
            }
        });
    }

    /**
     * Writes at info level under the fixed tag com.pridevio.game; all messages of this class go
     * through it.
     */
    public static void Logger(String msg) {
        android.util.Log.i("com.pridevio.game", msg);
    }

    private void Login(String jsonStr)
    {
        sdkInterface.Login(jsonStr);
    }
    private void Logout(String jsonStr)
    {
        sdkInterface.Logout(jsonStr);
    }

    private void Pay(String jsonStr)
    {
        sdkInterface.Pay(jsonStr);
    }

    private void SetUserListener()
    {
        sdkInterface.SetUserListener();
    }

    /**
     * Returns early, with the flag false, when the image asset cannot be opened. Otherwise it
     * decodes the bitmap, centers it scaled to fit on a white full-screen layout, fades that in
     * over the current content and starts the tips. Any exception is logged; isCustomSplash is set
     * only at the end, so a failure part-way leaves it false and a later hide skips.
     */
    private void ShowCustomSplash()
    {
        if(ToolActivity.CheckOpenAssetFile(CUSTOMUNITYSPLASHIMAGENAME)==false)
        {
            isCustomSplash=false;
            Logger("没找到自己定义的闪屏，不进行闪屏操作");
            return;
        }
        try
        {
            Logger("执行自定义闪屏");
            InputStream is = getAssets().open(CUSTOMUNITYSPLASHIMAGENAME);
            Bitmap image = BitmapFactory.decodeStream(is);
            is.close();

            mLayout=new RelativeLayout(mContext);
            mLayout.setBackgroundColor(Color.WHITE);
            mImageView = new ImageView(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            mLayout.addView(mImageView, lp);

            mImageView.setImageBitmap(image);

            Animation aniFadeIn=GetFadeInAnimation();
            aniFadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Logger("自定义闪屏-fadein-开始");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger("自定义闪屏-fadein-结束");
                }
            });
            mLayout.startAnimation(aniFadeIn);
            mLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lpSplash = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            // addContentView stacks the overlay above the views already set by the Unity player
            // instead of replacing them.
            mActivity.addContentView(mLayout, lpSplash);
            isCustomSplash=true;

            StartPlayTips();

        } catch (Exception e) {
            Logger(e.toString());
        }
    }

    /**
     * Unregisters any earlier receiver first so repeated calls leave exactly one registration;
     * onDestroy uses batteryReceiver to unregister the last one.
     */
    private void StartListenerBattery()
    {
        if (batteryReceiver!=null)
        {
            mActivity.unregisterReceiver(batteryReceiver);
        }
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        mActivity.registerReceiver(batteryReceiver, intentFilter);
    }

    /**
     * Needs mLayout from ShowCustomSplash, its only caller. It adds a centered text view 100 px
     * above the bottom of the display, for example topMargin 1820 on a 1920 px tall display, then
     * schedules a tick every 4000 ms starting at once.
     */
    private void StartPlayTips()
    {
        if(ToolActivity.CheckOpenAssetFile(CUSTOMUNITYSPLASHTIPS)==false)
        {
            Logger("找不到闪屏的Tips配置，跳过Tips显示");
            return;
        }
        mTextView = new TextView(mContext);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        lp.topMargin=height-100;

        mTextView.setLayoutParams(lp);

        mLayout.addView(mTextView);

        mTimer = new Timer();
        // The timer thread cannot touch views, so each tick only posts HANDLER_SPLASH_TIPS to
        // handler, which runs ChangeTips on the main thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = HANDLER_SPLASH_TIPS;
                handler.sendMessage(message);
            }
        };
        mTimer.schedule(task, 0, 4000);
        // Shows the first tip immediately instead of waiting for the first message to be handled.
        ChangeTips();
    }
    /**
     * Cancelling and clearing mTimer makes repeated calls, from HideCustomSplash and onDestroy, do
     * nothing after the first.
     */
    private void StopPlayTips()
    {
        if(mTimer!=null)
        {
            mTimer.cancel();
        }
        mTimer=null;

    }

    private String UploadUserData(String json)
    {
        return sdkInterface.UploadUserData(json);
    }

    /**
     * Wraps the result as {"IsSuccess": "true" or "false", "JsonStr": res}, with IsSuccess a
     * string rather than a boolean, and passes it with name to mProxy. A Wi-Fi report, for
     * example, arrives as name MobNetWork with JsonStr holding the network JSON. With no proxy
     * set, the result is only logged.
     */
    public void DoCallBack(String name,Boolean success,String res)
    {
        Map<String,String> mp=new HashMap<>();
        mp.put("IsSuccess",success.toString());
        mp.put("JsonStr",res);
        JSONObject obj=new JSONObject(mp);
        if(mProxy!=null)
            mProxy.Proxy(name,obj.toString());
        Logger("SDK 回调:"+name+"--"+(success ?"true":"false")+"--"+obj.toString());
    }

    /**
     * Dispatches on exact, case-sensitive command names; handled commands return an empty string
     * except UploadUserData, which returns the SDK's answer. Unknown names go to
     * sdkInterface.ExecCmd and its result is returned unchanged. A null cmd throws in the switch,
     * and the log line needs mContext and mActivity from onCreate.
     */
    public String ExecCmd(String cmd, String param)
    {
        Logger("SDK 调用："+cmd+"  |参数："+param+"  |Context getPackageName:"+mContext.getPackageName()+"  |Activity getPackageName:"+mActivity.getPackageName()+"  |线程ID:"+mActivity.getMainLooper()+"  |Context getClass_getName:"+mContext.getClass().getName()+"  |(Context)Activity getClass_getName:"+mActivity.getClass().getName()+"  |Context toString:"+mContext.toString()+"  |(Context)Activity toString"+mActivity.toString());
        switch (cmd)
        {
            case "DoInit":
                DoInit();
                return "";
            case "Login":
                Login(param);
                return "";
            case "Logout":
                Logout(param);
                return "";
            case "Pay":
                Pay(param);
                return "";
            case "UploadUserData":
                return UploadUserData(param);
            case "StartListenerBattery":
                StartListenerBattery();
                return "";
            case "SetUserListener":
                SetUserListener();
                return "";
            case "StartListenMobNetwork":
                StartListenMobNetwork();
                return "";
            case "HideCustomSplash":
                HideCustomSplash();
                return "";
        }
        return sdkInterface.ExecCmd(cmd,param);
    }

    public void SetProxy(CSharpProxy proxy)
    {
        mProxy=proxy;
    }

    /**
     * Registers a listener for signal-strength changes; each change is turned into a network type,
     * a signal level and an icon level from 0 to 4, and sent through DoCallBack under the name
     * MobNetWork.
     */
    public void StartListenMobNetwork()
    {
        telephoneManager = (TelephonyManager) mActivity.getSystemService(TELEPHONY_SERVICE);//获取系统服务对象

        final ConnectivityManager connectManager = (ConnectivityManager) mActivity.getSystemService(CONNECTIVITY_SERVICE);

        // Stops any earlier listener first so repeated calls do not report each change twice.
        if (phoneStateListener!=null)
        {
            telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                try {
                    // Defaults reported when the active network is neither mobile nor Wi-Fi: type
                    // unknow, level 0, icon 0.
                    int signalLevel=0;
                    String sxType= "unknow";
                    int iconLevel = 0;

                    NetworkInfo mNetworkInfo=connectManager.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null with no connection; the resulting
                    // exception is caught and logged, and the report dropped.
                    switch(mNetworkInfo.getType())
                    {
                        case ConnectivityManager.TYPE_MOBILE://MObNetWork
                        case ConnectivityManager.TYPE_MOBILE_MMS:
                        case ConnectivityManager.TYPE_MOBILE_SUPL:
                        case ConnectivityManager.TYPE_MOBILE_DUN:
                        case ConnectivityManager.TYPE_MOBILE_HIPRI:
                        {
                            switch (telephoneManager.getNetworkType()) {
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_IDEN: {
                                    sxType = "2g";
                                    // Converts the GSM value from ASU to dBm: an ASU of 20 gives
                                    // 20*2-113 = -73, which maps to icon 4.
                                    signalLevel =  signalStrength.getGsmSignalStrength() * 2 - 113;
                                }
                                break;
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B: {
                                    sxType = "3g";
                                    // Keeps the stronger, less negative, of the EVDO and CDMA
                                    // readings.
                                    if (signalStrength.getEvdoDbm() > signalStrength.getCdmaDbm()) {
                                        signalLevel =  signalStrength.getEvdoDbm();
                                    } else {
                                        signalLevel =  signalStrength.getCdmaDbm();
                                    }
                                    if(signalLevel==-120)
                                    {//取不到dBm时从toString中解析
                                        // Takes the second space-separated token of the
                                        // SignalStrength text as ASU and converts it as in the 2g
                                        // case; a non-numeric token throws and the catch drops the
                                        // report.
                                        signalLevel=Integer.parseInt(signalStrength.toString().split(" ")[1]) * 2 - 113;
                                    }
                                }
                                break;
                                case TelephonyManager.NETWORK_TYPE_LTE: {
                                    sxType = "4g";
                                    // Uses the tenth space-separated token of the SignalStrength
                                    // text unchanged as the level; a parsing failure ends in the
                                    // catch and no report is sent.
                                    signalLevel =  Integer.parseInt(signalStrength.toString().split(" ")[9]);
                                }
                                break;
                                default: {
                                    sxType = "unknow";
                                    // -999 falls below every threshold, so the icon level stays 0.
                                    signalLevel = -999;
                                }
                                break;
                            }
                            // Thresholds in steps of 20: above -90 gives 4, above -110 gives 3,
                            // above -130 gives 2, above -150 gives 1, anything lower keeps 0; for
                            // example -100 gives 3.
                            if (signalLevel > -90) {
                                iconLevel = 4;
                            } else if (signalLevel > -110) {
                                iconLevel = 3;
                            } else if (signalLevel > -130) {
                                iconLevel = 2;
                            } else if (signalLevel > -150) {
                                iconLevel = 1;
                            }
                        }
                        break;
                        // Wi-Fi is reported at full icon strength with level 0, since no radio
                        // reading is used.
                        case ConnectivityManager.TYPE_WIFI: {
                            sxType = "wifi";
                            signalLevel = 0;
                            iconLevel = 4;
                        }
                        break;
                    }

                    JSONObject obj=new JSONObject();
                    obj.put("xType",sxType);
                    obj.put("signalLevel",signalLevel);
                    obj.put("iconLevel",iconLevel);
                    // The raw SignalStrength text is sent as well, so the receiver can read values
                    // this code does not parse.
                    obj.put("signalStrength", signalStrength.toString());
                    DoCallBack("MobNetWork", true, obj.toString());
                } catch (Exception e) {
                    Logger(e.toString());
                }
            }
        };
        // Signal-strength callbacks start only after this listen call; onDestroy removes the
        // current listener with LISTEN_NONE.
        telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * This and the other lifecycle overrides below call super first and then forward to
     * sdkInterface, relying on onCreate having created it.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        sdkInterface.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * The default back handling runs before the SDK is told.
     */
    public void onBackPressed()
    {
        super.onBackPressed();
        sdkInterface.onBackPressed();

    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        sdkInterface.onConfigurationChanged(newConfig);
    }


    /**
     * Order matters: the static fields must be set before ShowCustomSplash and CreateSDKInstance
     * read mContext and mActivity, and sdkInterface must exist before its onCreate is forwarded.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mQYMainActivity=this;
        Logger("QYMainActivity onCreate");
        mContext = this;
        mActivity = this;
        ShowCustomSplash();
        TencentBugly.InitBugly();

        CreateSDKInstance();

        sdkInterface.onCreate(savedInstanceState);

    }

    /**
     * After forwarding, stops the tips timer and unregisters the battery receiver and the signal
     * listener if they were started; the fields are left set.
     */
    protected void onDestroy()
    {
        super.onDestroy();
        sdkInterface.onDestroy();
        StopPlayTips();
        if (batteryReceiver!=null)
        {
            unregisterReceiver(batteryReceiver);
        }
        if (phoneStateListener!=null)
        {
            telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Returns the result of the default handling; the value returned by sdkInterface.onKeyDown is
     * ignored.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean res=super.onKeyDown(keyCode, event);
        sdkInterface.onKeyDown(keyCode,event);
        return res;
    }

    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        sdkInterface.onNewIntent(intent);
    }

    protected void onPause()
    {
        super.onPause();
        sdkInterface.onPause();
    }

    protected void onRestart()
    {
        super.onRestart();
        sdkInterface.onRestart();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        sdkInterface.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume()
    {
        super.onResume();
        sdkInterface.onResume();
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        sdkInterface.onSaveInstanceState(outState);
    }

    protected void onStart()
    {
        super.onStart();
        sdkInterface.onStart();
    }

    protected void onStop()
    {
        super.onStop();
        sdkInterface.onStop();
    }
}
