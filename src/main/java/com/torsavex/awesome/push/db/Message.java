package com.torsavex.awesome.push.db;

/**
 * A push message id already handled, with when it arrived (ms, as text), so a message delivered
 * by two channels is shown once.
 */
public class Message {
    private final int id;
    private final String messageId;
    private final String messageTime;

    public Message(int id, String messageId, String messageTime) {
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
