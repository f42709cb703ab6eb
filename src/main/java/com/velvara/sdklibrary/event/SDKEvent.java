/*
 * Pairs an event type string with a payload of any type T, and lists the known type strings in the
 * nested EventType interface. SDKEventManager hands every dispatched event to every registered
 * listener, so each listener must check the type itself to pick out the events it handles. Both
 * values can be replaced through the setters after construction, so a shared instance can change
 * while it is being read.
 */
package com.velvara.sdklibrary.event;

/**
 * SDK统一事件分发接口
 */

public class SDKEvent<T> {
    /**
     * Meant to hold one of the EventType strings, but nothing checks that, and null is accepted.
     */
    private String mEventType;
    /**
     * What the payload holds depends on the event type, and it may be null.
     */
    private T mEventData;

    /**
     * 构造方法
     *
     * @param type 事件类型
     * @param mData 事件返回数据
     */
    public SDKEvent(String type, T mData) {
        this.mEventType = type;
        this.mEventData = mData;
    }

    public String getmEventType() {
        return mEventType;
    }

    public void setmEventType(String mEventType) {
        this.mEventType = mEventType;
    }

    public T getmEventData() {
        return mEventData;
    }

    public void setmEventData(T mEventData) {
        this.mEventData = mEventData;
    }

    /**
     * Fields declared in an interface are implicitly public static final, so these are constant
     * strings that senders and listeners compare event types against.
     */
    public interface EventType {

        /**
         * 初始化完毕事件
         */
        String EVENT_INIT = "init finish";

        /**
         * 登录事件
         */
        String EVENT_LOGIN = "login event";

        /**
         * 登出事件
         */
        String EVENT_LOGOUT = "logout event";

        /**
         * 支付事件
         */
        String EVENT_PAY = "pay result event";

        /**
         * 分享事件
         */
        String EVENT_SHARE = "share result event";

        /**
         * 注册获取账号
         */
        String EVENT_REGISTER_GET_ACCOUNT = "register account event";

        /**
         * 获取验证码事件
         */
        String EVENT_VERIFY_CODE = "verify code event";

        /**
         * 注册事件
         */
        String EVENT_REGISTER = "register event";

        /**
         * 手机账号登录事件
         */
        String EVENT_MOBILE_LOGIN = "mobile login event";

        /**
         * 绑定手机事件
         */
        String EVENT_BIND_MOBILE = "bind mobile event";

        /**
         * 修改密码事件
         */
        String EVENT_CHANGE_PWD = "change pwd event";

        /**
         * 绑定账号事件
         */
        String EVENT_BIND_ID = "bind id event";

        /**
         * 错误返回事件
         */
        String EVENT_ERROR = "error event";

        /**
         * 悬浮窗事件
         */
        String EVENT_FLOAT = "show float";
    }


}
