/*
 * Process-wide event bus. A post wraps an event id and an optional payload in a main-looper
 * Message with what 1, and handleMessage hands it to every registered EventHandler that maps that
 * id. Posting may happen from any thread, but dispatch and each handler's callback run on the main
 * thread, after the requested delay. A handler receives an event only if it is registered by the
 * time the message is handled.
 */
package com.cylavik.im.main.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * 本地事件管理者
 */
public class LocalEventManager {

    private static class LocalEventManagerHolder {
        private static final LocalEventManager instance = new LocalEventManager();
    }

    private final ArrayList<EventHandler> handlers = new ArrayList<>();

    /**
     * Bound to the main looper, so dispatch happens on the UI thread; messages with any what other
     * than 1 are dropped.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dispatchEvent(msg.arg1, msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 分发消息事件到对应的处理类
     */
    private void dispatchEvent(int recvResponseType, Object obj) {
        // Every registered handler that maps the id gets the same event, in registration order.
        // A copy is walked: a handler may register or unregister one (a screen opening or closing).
        for (EventHandler handler : new ArrayList<>(handlers)) {
            if (handler.hasEvent(recvResponseType)) {
                handler.runEvent(recvResponseType, obj);
            }
        }
    }

    /**
     * 获取LocalEventManager的实例
     */
    public static LocalEventManager getInstance() {
        return LocalEventManagerHolder.instance;
    }

    /**
     * 注册消息处理类
     */
    public void registerHandler(EventHandler handler) {
        // Contains-then-add under the list lock keeps each handler in the list at most once, so a
        // repeated register does not cause double delivery.
        synchronized (handlers) {
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }


    /**
     * 发送消息事件，不带数据
     */
    public void postEventNoData(int eventId) {
        postEvent(eventId, null);
    }

    /**
     * 发送消息事件，带数据
     */

    public void postEvent(int eventId, Object data) {
        postEventDelayed(eventId, 0, data);
    }

    /**
     * 在指定延迟后发送消息事件
     */

    public void postEventDelayed(int eventId, long delay, Object data) {
        // obtainMessage reuses a pooled Message: what 1 selects dispatch, arg1 carries the event
        // id and arg2 is unused. A delay of 0 queues it behind messages that are already due.
        Message message = handler.obtainMessage(1, eventId, 0, data);
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * 取消注册消息处理类
     */
    public void unregisterHandler(EventHandler handler) {
        synchronized (handlers) {
            if (handlers.contains(handler)) {
                handlers.remove(handler);
            }
        }
    }

    private LocalEventManager() {
    }


}
