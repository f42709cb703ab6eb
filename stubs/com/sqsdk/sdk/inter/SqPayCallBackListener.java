// Stand-in for the ShouQu channel SDK's callback com.sqsdk.sdk.inter.SqPayCallBackListener.
package com.sqsdk.sdk.inter;

public interface SqPayCallBackListener
{
    void onSuccess(String data);
    void onFail(String message);
}
