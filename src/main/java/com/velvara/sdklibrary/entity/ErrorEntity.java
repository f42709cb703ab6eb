/*
 * Describes one SDK failure by category and message; it extends BaseResponse, so it carries the
 * base response's fields too.
 */
package com.velvara.sdklibrary.entity;

import com.velvara.sdklibrary.http.response.BaseResponse;

/**
 * 错误信息，随 "error event" 分发
 */
public class ErrorEntity extends BaseResponse {

    /**
     * The stage or kind of failure, which SDKCallback.onFailed reports alongside the message.
     */
    public enum ERROR_TYPE {
        ERROR_INIT, ERROR_LOGIN, ERROR_PAY, ERROR_LOGOUT, ERROR_CONTEXT, ERROR_TIPS
    }

    private ERROR_TYPE errorType;
    /**
     * Free text; it may be null if never set.
     */
    private String errorMsg;

    public ERROR_TYPE getErrorType() {
        return errorType;
    }

    public void setErrorType(ERROR_TYPE errorType) {
        this.errorType = errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
