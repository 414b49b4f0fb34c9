/*
 * Carries a chat message's routing and status data as plain fields with accessors and no logic:
 * ids, sequence, sender, chat and content type codes, extra data and receipt status. Unlike
 * ChatFile it has no content field, and seq, msgId and from are Strings rather than numbers.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class ChatMsgBean implements Serializable {
    /**
     * seq is a String, so if it is compared as a String the order is textual, not numeric: "10"
     * sorts before "9".
     */
    private String seq;
    private String msgId;
    private String chatId;
    private int cmdId;
    private long sendTime;
    private String from;
    private int chatType;
    private String extra;
    private int contentType;
    /**
     * receiptStatus is a bare int code with no constants here, and 0 is also what an absent key
     * yields.
     */
    private int receiptStatus;

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }
}
