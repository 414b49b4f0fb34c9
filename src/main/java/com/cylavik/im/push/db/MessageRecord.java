package com.cylavik.im.push.db;

/**
 * One row of the local push message table: the push message id and the time it was stored
 * (milliseconds as text), which MessageDao keeps to deliver each message once.
 */
public class MessageRecord {
    private int id;
    private String messageId;
    private String messageTime;

    public MessageRecord(int id, String messageId, String messageTime) {
        this.id = id;
        this.messageId = messageId;
        this.messageTime = messageTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageTime() {
        return messageTime;
    }
}
