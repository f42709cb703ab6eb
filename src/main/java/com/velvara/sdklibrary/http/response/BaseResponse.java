/*
 * Base bean that the typed responses extend; it supplies the state and msg keys.
 */
package com.velvara.sdklibrary.http.response;

/**
 * 服务器返回数据的公共部分：{state, msg, data}，state 为 "1" 表示成功
 */
public class BaseResponse {
    /**
     * A string, so test for success with "1".equals(state), which is also false when the key is
     * absent.
     */
    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
