/*
 * Callback for a task wrapper: it receives the finished task, or a first-level and a second-level
 * error code.
 */
package com.cylavik.im.wrapper.listener;

import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;

public interface ITaskCallBack<T extends NanoMarsTaskWrapper> {
    /**
     * 任务返回
     */
    void onTaskFinished(T task);

    /**
     * 任务失败
     * @param errType：一级错误码
     * @param errCode：二级错误码
     */
    void onError(int errType, int errCode);
}
