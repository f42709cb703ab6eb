// Stand-in for the QQ SDK's com.tencent.tauth.UiError: why a QQ sign-in failed.
package com.tencent.tauth;

/**
 * Has only errorMessage; the SDK's also has errorCode and errorDetail.
 */
public class UiError {

    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
