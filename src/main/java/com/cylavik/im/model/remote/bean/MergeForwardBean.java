/*
 * Holds one message inside a merged forward: chat and content type codes, content, the sender's
 * avatar, name and id, send time, message id and chat id. These are plain fields with accessors.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class MergeForwardBean implements Serializable {
    private int chatType;
    private int contentType;
    private String content;
    private String fromAvatar;
    private String fromName;
    /**
     * from is an int here, while MergeForwardMsg and ChatMsgBean keep the sender as a String. A
     * sender value that is non-numeric or outside the int range makes Gson fail the whole parse.
     */
    private int from;
    /**
     * sendTime is a String here rather than the long used in ChatFile and HistoryMsgBean, so time
     * arithmetic needs a parse first.
     */
    private String sendTime;
    private long msgId;
    private String chatId;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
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

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
