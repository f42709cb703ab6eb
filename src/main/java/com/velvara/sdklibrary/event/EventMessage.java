/*
 * An immutable queue entry that pairs an action code with a message key and a payload of type T;
 * the constructor sets all three and afterwards they are only read.
 */
package com.velvara.sdklibrary.event;

/**
 * SDKEventManager 消息队列中的一项：tag 0 添加监听，1 移除监听，2 分发事件
 */
class EventMessage<T> {
    private int tag;
    private String messageTag;
    private T messageData;

    EventMessage(int tag, String messageTag, T data) {
        this.tag = tag;
        this.messageTag = messageTag;
        this.messageData = data;
    }

    int getTag() {
        return tag;
    }

    String getMessageTag() {
        return messageTag;
    }

    T getMessageData() {
        return messageData;
    }
}
