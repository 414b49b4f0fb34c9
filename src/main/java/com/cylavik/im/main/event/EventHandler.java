/*
 * Subclasses supply a map from response-type ids to callbacks, and hasEvent and runEvent build it
 * through createEventMap on first use. Once built, the map is kept and never rebuilt. A null map
 * makes both methods report no event, and the build is tried again on the next call.
 */
package com.cylavik.im.main.event;

import java.util.Map;

/**
 * 消息事件处理类
 */
public abstract class EventHandler {
    /**
     * 存储消息事件的映射关系
     */
    private Map<Integer, RunnableEvent> runnables;


    /**
     * 判断是否有指定的事件
     */
    public boolean hasEvent(int recvResponseType) {
        if (null == runnables) {
            runnables = createEventMap();
        }
        if (null != runnables) {
            return !runnables.isEmpty() && runnables.containsKey(recvResponseType);
        }
        return false;
    }

    /**
     * 执行指定的事件的run方法
     */
    public void runEvent(int recvResponseType, Object obj) {
        if (null == runnables) {
            runnables = createEventMap();
        }
        if (null != runnables) {
            if (!runnables.isEmpty() && runnables.containsKey(recvResponseType)) {
                // The callback runs on the caller's thread; ids missing from the map are silently
                // ignored.
                runnables.get(recvResponseType).run(obj);
            }
        }
    }

    /**
     * 抽象方法，用于创建消息事件的映射关系
     */
    protected abstract Map<Integer, RunnableEvent> createEventMap();


    /**
     * Runnable接口，用于定义消息事件处理的run方法
     */
    public interface RunnableEvent {

        /**
         * 执行消息事件处理的方法
         */
        void run(Object obj);
    }
}
