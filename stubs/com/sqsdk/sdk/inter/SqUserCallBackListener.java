// Stand-in for the ShouQu channel SDK's callback com.sqsdk.sdk.inter.SqUserCallBackListener.
package com.sqsdk.sdk.inter;

import com.sqsdk.sdk.bean.SqUser;

public interface SqUserCallBackListener
{
    void onLoginFailed(String reason, Object customParams);
    void onLoginSuccess(SqUser user, Object customParams);
    void onLogout(Object customParams);
}
