/*
 * Holds the latest message of a chat: ids, sender id and name, server sequence, type codes, text
 * content, extra data and receipt status. It repeats most of ChatMsgBean's fields and adds
 * content, fromName and serverSeq. It names the sender fromUid instead of from and has no seq
 * field. These are plain fields with accessors and no logic.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class LastMsgBean implements Serializable {
    private String chatId;
    private String msgId;
    private int cmdId;
    private long sendTime;
    private String fromUid;
    /**
     * serverSeq is a long, whereas ChatMsgBean's seq is a String. Comparing the two requires
     * parsing the String, which throws NumberFormatException on non-numeric text.
     */
    private long serverSeq;
    private int chatType;
    private String fromName;
    private String extra;
    private int contentType;
    /**
     * content is a plain String, and nothing here interprets it according to contentType.
     */
    private String content;
    /**
     * receiptStatus defaults to 0 when the key is missing, like the other primitive codes in this
     * class.
     */
    private int receiptStatus;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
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

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public long getServerSeq() {
        return serverSeq;
    }

    public void setServerSeq(long serverSeq) {
        this.serverSeq = serverSeq;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }
}
