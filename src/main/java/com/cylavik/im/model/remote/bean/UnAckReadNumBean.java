package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class UnAckReadNumBean implements Serializable {
    private long chatId;
    private int unAckNum;
    private long lastReadMsgId;

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public int getUnAckNum() {
        return unAckNum;
    }

    public void setUnAckNum(int unAckNum) {
        this.unAckNum = unAckNum;
    }

    public long getLastReadMsgId() {
        return lastReadMsgId;
    }

    public void setLastReadMsgId(long lastReadMsgId) {
        this.lastReadMsgId = lastReadMsgId;
    }
}
