package com.velvara.sdklibrary.event;

import com.velvara.sdklibrary.callback.SDKEventCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * SDK事件管理类
 */
public class SDKEventManager {
    /** 静态sdk事件管理对象 */
    private volatile static SDKEventManager mEventManager;

    /** 消息队列 */
    private Queue<EventMessage> mEventQueue;
    private boolean isQueueEmpty = false;
    /** 回调集合 */
    private Map<String, SDKEventCallBack> mListener;

    /**
     * 私有化构造方法
     */
    private SDKEventManager(){
        // Listeners are added and events sent from several threads; only the draining is synchronized.
        mEventQueue = new ConcurrentLinkedQueue<>();
        mListener = new HashMap<>();
    }

    /**
     * 获取此单例对象
     *
     * @return 此单例对象
     */
    public static SDKEventManager instance() {
        // Double-checked locking; the volatile field keeps another thread from seeing a half-built
        // instance.
        if (mEventManager == null) {
            synchronized (SDKEventManager.class) {
                if (mEventManager == null) {
                    mEventManager = new SDKEventManager();
                }
            }
        }
        return mEventManager;
    }

    /**
     * 添加事件监听
     *
     * @param tag 标志位
     * @param eventListener 事件回调监听
     */
    public void addEventListener(String tag, SDKEventCallBack eventListener) {
        // Every public call enqueues one message and then drains exactly one, so the queue
        // normally holds at most one pending item.
        mEventQueue.add(new EventMessage<SDKEventCallBack>(0, tag, eventListener));
        executeMethod();
    }

    /**
     * 移除事件监听
     *
     * @param tag 标志位
     */
    public void removeEventListener(String tag){
        mEventQueue.add(new EventMessage<>(1, tag, null));
        executeMethod();
    }

    /**
     * 开始分发事件
     *
     * @param event 事件信息
     */
    public void distribute(SDKEvent event){
        mEventQueue.add(new EventMessage<>(2, null, event));
        executeMethod();
    }

    /**
     * 事件统一管理：0 添加监听，1 移除监听，2 分发事件
     */
    @SuppressWarnings("unchecked")
    private synchronized void executeMethod(){
        // Synchronized, so listener map changes and dispatch never run at the same time on two
        // threads.
        EventMessage message = mEventQueue.poll();
        if(message != null) {
            // Tag 0 adds, 1 removes and 2 dispatches; any other tag is dropped silently.
            switch (message.getTag()) {
                case 0:
                    // Adding with an existing tag replaces the earlier listener, so each tag keeps
                    // one callback.
                    mListener.put(message.getMessageTag(), (SDKEventCallBack) message.getMessageData());
                    break;
                case 1:
                    mListener.remove(message.getMessageTag());
                    break;
                case 2:
                    // HashMap order is not insertion order, so listeners receive an event in no
                    // set sequence.
                    for (Map.Entry<String, SDKEventCallBack> entry : new HashMap<>(mListener).entrySet()) {
                        // A listener may add or remove a listener during dispatch (same thread), so
                        // the listeners are read from a copy; the change holds from the next event.
                        entry.getValue().distribute((SDKEvent) message.getMessageData());
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
