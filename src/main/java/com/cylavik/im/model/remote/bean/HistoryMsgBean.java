/*
 * Holds one message from a history reply: its content, send time, numeric id, command and content
 * type codes, and sender. These are plain fields with accessors only.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class HistoryMsgBean implements Serializable {
    private String msgContent;
    private long sendTime;
    /**
     * msgId is a long here but msgFrom is a String, whereas ChatFile keeps both as long, so moving
     * a sender between the two beans needs a conversion.
     */
    private long msgId;
    private int cmdId;
    /**
     * Parsing msgFrom into a number with Long.parseLong throws NumberFormatException on
     * non-numeric or null text.
     */
    private String msgFrom;
    private int contentType;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public String getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(String msgFrom) {
        this.msgFrom = msgFrom;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
