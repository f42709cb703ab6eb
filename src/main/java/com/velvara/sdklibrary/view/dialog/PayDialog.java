/*
 * A centered dialog that shows fields parsed from the caller's request params and turns the user's
 * tap into a single HTTP post. Its outcome reaches the caller only through SDKEventManager events.
 */
package com.velvara.sdklibrary.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvara.sdklibrary.GlobalConstance;
import com.velvara.sdklibrary.entity.ErrorEntity;
import com.velvara.sdklibrary.event.SDKEvent;
import com.velvara.sdklibrary.event.SDKEventManager;
import com.velvara.sdklibrary.http.httplibrary.RequestParams;
import com.velvara.sdklibrary.http.response.BaseResponse;
import com.velvara.sdklibrary.http.work.DataCallback;
import com.velvara.sdklibrary.http.work.JHttpClient;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.base.BaseDialog;

import org.apache.http.Header;

import java.util.Locale;

/**
 * 支付方式选择对话框
 *
 * Shows the amount and the role, and sends the pay params with the chosen payment way
 * ("pay_type": "wx" or "alipay") to the pre-order address GlobalConstance.PAY. A placed order goes
 * out as the "pay result event" with the server's answer; a refused order, a failed request or
 * closing the dialog goes out as an "error event" of type ERROR_PAY.
 */
public class PayDialog extends BaseDialog {

    /**
     * These are the caller's params object. initView reads it through getParam, and preOrder
     * writes pay_type into it before posting.
     */
    private RequestParams mParams;
    private TextView mTvwMoney, mTvwRoleName, mTvwWechat, mTvwAlipay;
    private View mIvwClose;

    public PayDialog(@NonNull Context context, RequestParams params) {
        super(context, TYPE.TYPE_CENTER_WRAP);
        this.mParams = params;
    }

    @Override
    protected String setLayoutName() {
        return "dialog_pay";
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mTvwMoney = findView("tvw_pay_money");
        mTvwRoleName = findView("tvw_pay_role_name");
        mTvwWechat = findView("tvw_pay_wechat");
        mTvwAlipay = findView("tvw_pay_alipay");
        mIvwClose = findView("ivw_close");

        // total_fee 单位为分
        String fee = getParam("total_fee");
        try {
            // Converts cents to yuan with two decimals, so "600" shows as ¥6.00, using the device
            // locale's decimal mark. A missing or non-numeric fee ("" from getParam) fails to
            // parse and is shown raw.
            mTvwMoney.setText(String.format(Locale.getDefault(), "¥%.2f", Long.parseLong(fee) / 100.0));
        } catch (NumberFormatException e) {
            mTvwMoney.setText(fee);
        }
        mTvwRoleName.setText(getParam("role_name"));
    }

    @Override
    protected void initListener() {
        // The three views share one onClick, which tells them apart by resource id.
        mTvwWechat.setOnClickListener(this);
        mTvwAlipay.setOnClickListener(this);
        mIvwClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are resolved by name on each click, using the same names as initView; a name with no
        // resource resolves to 0.
        if (id == GetResIdUtil.getId(mContext, "id", "tvw_pay_wechat")) {
            preOrder("wx");
        } else if (id == GetResIdUtil.getId(mContext, "id", "tvw_pay_alipay")) {
            preOrder("alipay");
        } else if (id == GetResIdUtil.getId(mContext, "id", "ivw_close")) {
            dismiss();
            sendPayError("取消支付");
        }
    }

    /**
     * 支付下单
     *
     * @param payType 支付方式
     */
    private void preOrder(String payType) {
        // The choice is written into the shared params object itself, so a later tap puts pay_type
        // again on the same object before its post; the dialog stays open while the request runs.
        mParams.put("pay_type", payType);
        JHttpClient.post(mContext, GlobalConstance.PAY, mParams, BaseResponse.class, new DataCallback<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseResponse response) {
                // Only state "1" counts as a placed order. Any other state, or a null response,
                // leaves the dialog open and is reported with the server's msg or a fixed text.
                if (response != null && "1".equals(response.getState())) {
                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    dismiss();
                    SDKEventManager.instance().distribute(new SDKEvent<BaseResponse>(SDKEvent.EventType.EVENT_PAY, response));
                } else {
                    sendPayError(response == null ? "支付下单失败" : response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception error) {
                // The response body and the exception text are joined with no separator.
                sendPayError(error != null ? responseString + error.toString() : responseString);
            }

            // No progress is shown, so start and finish need no handling.
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void sendPayError(String errorMsg) {
        ErrorEntity errorData = new ErrorEntity();
        // Every error event from this dialog carries state "0" and type ERROR_PAY; only the
        // message differs.
        errorData.setState("0");
        errorData.setErrorType(ErrorEntity.ERROR_TYPE.ERROR_PAY);
        errorData.setErrorMsg(errorMsg);
        SDKEventManager.instance().distribute(new SDKEvent<ErrorEntity>(SDKEvent.EventType.EVENT_ERROR, errorData));
    }

    /**
     * 读取参数值 (RequestParams.toString() 为未编码的 key=value&key=value)
     */
    private String getParam(String key) {
        // Parses the unencoded toString form: "total_fee=600&role_name=a" gives "600" for
        // total_fee. The split limit of 2 keeps any '=' inside a value, and an absent key or a key
        // without '=' gives "".
        for (String item : mParams.toString().split("&")) {
            String[] keyAndValue = item.split("=", 2);
            if (keyAndValue[0].equals(key)) {
                return keyAndValue.length > 1 ? keyAndValue[1] : "";
            }
        }
        return "";
    }
}
