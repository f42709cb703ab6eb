/*
 * Listener interface through which each SDK event reaches its subscriber.
 */
package com.velvara.sdklibrary.callback;

import com.velvara.sdklibrary.event.SDKEvent;

/**
 * SDK事件监听，由 SDKEventManager 分发
 */
public interface SDKEventCallBack {

    void distribute(SDKEvent event);
}
