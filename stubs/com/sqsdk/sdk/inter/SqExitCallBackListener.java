// Stand-in for the ShouQu channel SDK's callback com.sqsdk.sdk.inter.SqExitCallBackListener.
package com.sqsdk.sdk.inter;

public interface SqExitCallBackListener
{
    void onChannelExit();
    void onGameExit();
}
