package com.velvara.sdklibrary.http.response;

/**
 * 验证码、找回密码、绑定手机、修改密码、绑定身份证、注销的返回数据：只读 state 与 msg
 */
public class BindPhoneNumberResponse extends BaseResponse {
}
