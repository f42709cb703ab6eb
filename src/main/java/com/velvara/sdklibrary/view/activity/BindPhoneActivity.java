/*
 * Binds a phone number in two steps: a tips panel first, then a form with number and
 * verification-code fields. Taps on the verify-code and bind views check the input and send
 * requests through mPlatform. Replies come back as SDK events to the listener registered in
 * initListener, keyed by this class's simple name. A successful verify-code reply starts a
 * once-per-second countdown on a Handler that blocks resending. onDestroy cancels the countdown
 * and removes the listener under the same key.
 */
package com.velvara.sdklibrary.view.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvara.sdklibrary.callback.SDKEventCallBack;
import com.velvara.sdklibrary.event.SDKEvent;
import com.velvara.sdklibrary.event.SDKEventManager;
import com.velvara.sdklibrary.http.response.BaseResponse;
import com.velvara.sdklibrary.http.response.BindPhoneNumberResponse;
import com.velvara.sdklibrary.util.CommonUtil;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.base.BaseActivity;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout mRltContent;
    private RelativeLayout mRltTips;
    private TextView mTvwStartBindPhone;
    public TextView mTvwGetVerifyCode;
    public TextView mTvwBindPhone;
    public EditText mEdtVerifyCode;
    public EditText mEdtUserTel;

    /**
     * Shared SDK event manager; the listener is added in initListener and removed with the same
     * key in onDestroy.
     */
    protected SDKEventManager mEventManager;

    public BindPhoneActivity() {
        super(TYPE.TYPE_CENTER);
    }

    @Override
    protected String setLayoutName() {
        return "dialog_bind_phone";
    }

    @Override
    protected void initData() {
        mEventManager = SDKEventManager.instance();
    }

    @Override
    protected void initView() {
        mTvwStartBindPhone = findView("tvw_start_bind_phone");
        mRltContent = findView("bind_phone_content");
        mRltTips = findView("bind_phone_tips");
        mTvwGetVerifyCode = findView("tvw_get_verify_code");
        mTvwBindPhone = findView("tvw_bind_phone");
        mEdtVerifyCode = findView("edt_verify_code");
        mEdtUserTel = findView("edt_tel");

        // The screen opens on the tips panel; the form appears only after a tap on the start view.
        mRltTips.setVisibility(View.VISIBLE);
        mRltContent.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        mTvwStartBindPhone.setOnClickListener(this);
        mTvwGetVerifyCode.setOnClickListener(this);
        mTvwBindPhone.setOnClickListener(this);

        // Registered under the simple class name; onDestroy removes it with the same string.
        mEventManager.addEventListener(getClass().getSimpleName(), events);
    }

    private SDKEventCallBack events = new SDKEventCallBack() {
        @Override
        public void distribute(SDKEvent event) {
            // Event data is cast to BaseResponse before its type is checked, so every event
            // delivered here must carry one.
            BaseResponse data = (BaseResponse) event.getmEventData();
            String type = event.getmEventType();

            // Only state "1" is handled; a failure comes as the "error event" (state "0"), which the
            // SDK shows as a toast.
            if (data.getState().equals("1")) {
                switch (type) {
                    case SDKEvent.EventType.EVENT_VERIFY_CODE:
                        // the code went out: the resend countdown starts now
                        startCountDown();
                        break;
                    case SDKEvent.EventType.EVENT_BIND_MOBILE:
                        BindPhoneNumberResponse response = (BindPhoneNumberResponse) event.getmEventData();
                        if (response.getState().equals("1")) {
                        }
                        break;
                }
            }
        }
    };



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (GetResIdUtil.getId(this,"id","tvw_start_bind_phone") == id) {
            mRltTips.setVisibility(View.GONE);
            mRltContent.setVisibility(View.VISIBLE);
        } else if (v.getId() == GetResIdUtil.getId(this,"id","tvw_get_verify_code")) {
            sendVerifyCode();
        } else if (v.getId() == GetResIdUtil.getId(this,"id","tvw_bind_phone")) {
            bindPhone();
        }
    }

    private void bindPhone() {
        String mUserTel = mEdtUserTel.getText().toString().trim();
        String verifyCode = mEdtVerifyCode.getText().toString().trim();
        // Both checks run before any request: the number must pass CommonUtil.isPhoneNumber, and
        // the trimmed code must be non-empty; otherwise only a toast is shown.
        if (!CommonUtil.isPhoneNumber(mUserTel) || TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(this, "请输入合法的用户名或验证码",Toast.LENGTH_SHORT).show();
            return;
        }
        mPlatform.sendBindPhoneRequest(this, mUserTel,verifyCode);
    }
    private Handler mCountDownHandler = new Handler();
    /**
     * Seconds left in the countdown; each tick lowers it, and it is set back to 60 once it reaches
     * zero.
     */
    private int defaultCountDownNumber = 60;
    private void sendVerifyCode() {
        // The number is checked here too, so no request is sent for a bad number.
        if (!CommonUtil.isPhoneNumber(mEdtUserTel.getText().toString().trim())) {
            Toast.makeText(this,"不是正确的手机号码",Toast.LENGTH_SHORT).show();
            return;
        }

        // The countdown starts when the server reports the code sent (the verify code event).
        mPlatform.sendVerifyCodeRequest(this, 2, mEdtUserTel.getText().toString().trim());
    }

    private void startCountDown() {
        // one countdown at a time: a second answer restarts it instead of running a second chain
        mCountDownHandler.removeCallbacksAndMessages(null);
        mCountDownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Worked trace: the first tick, after one second, shows 60 and leaves 59; the tick
                // at sixty seconds shows 1 and leaves 0; the next one, at sixty-one seconds, makes
                // the view clickable again and restores its text.
                if (defaultCountDownNumber > 0) {
                    // Clickable is cleared on each tick while counting, so the resend view stays
                    // off until the else branch runs.
                    mTvwGetVerifyCode.setClickable(false);
                    mTvwGetVerifyCode.setText(defaultCountDownNumber + "S后可重新发送");
                    defaultCountDownNumber--;
                    // Each tick posts itself again one second later until the count reaches zero.
                    mCountDownHandler.postDelayed(this,1000 * 1);
                } else {
                    mTvwGetVerifyCode.setClickable(true);
                    mTvwGetVerifyCode.setText("获取验证码");
                    // ready for the next countdown
                    defaultCountDownNumber = 60;
                }
            }
        },1000 * 1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a closed screen stops counting and hearing SDK events
        mCountDownHandler.removeCallbacksAndMessages(null);
        mEventManager.removeEventListener(getClass().getSimpleName());
    }

}
