// Stand-in for the ShouQu channel SDK's callback com.sqsdk.sdk.inter.SqInitCallBackListener.
package com.sqsdk.sdk.inter;

public interface SqInitCallBackListener
{
    void onInitSuccess();
    void onInitFail(String message);
}
