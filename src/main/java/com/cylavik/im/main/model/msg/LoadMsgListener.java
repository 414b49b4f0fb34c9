package com.cylavik.im.main.model.msg;

/**
 * Called at the end of a history load; 0 also covers failures and discarded results.
 */
public interface LoadMsgListener {
    /**
     * 返回加载到的新消息数目
     *
     * @param loadCount 加载到的消息数目
     */
    void onMsgsLoaded(int loadCount);
}
