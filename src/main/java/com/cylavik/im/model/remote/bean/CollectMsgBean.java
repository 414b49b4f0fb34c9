/*
 * Mutable holder for one message record: ids, sender name, content, chat and content type codes,
 * and three long time values. Unlike the beans beside it, it is not Serializable and defines no
 * toString, equals or hashCode. Two instances with identical fields are therefore different by
 * equals.
 */
package com.cylavik.im.model.remote.bean;

public class CollectMsgBean {
    /**
     * The time values are longs that stay 0 until set; this class does not fix their unit.
     */
    private long createdAt;
    /**
     * chatType and contentType are plain int codes with no constants or checks here.
     */
    private int chatType;
    private int contentType;
    private String fromName;
    private String fromOrGroupId;
    /**
     * id is an int and msgId a String; no setter links the two.
     */
    private int id;
    private String msgContent;
    private String msgId;
    private long msgSendTime;
    private String uid;
    private long updatedAt;

    public int getChatType() {
        return chatType;
    }

    public int getContentType() {
        return contentType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromOrGroupId() {
        return fromOrGroupId;
    }

    public int getId() {
        return id;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgSendTime() {
        return msgSendTime;
    }

    public String getUid() {
        return uid;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromOrGroupId(String fromOrGroupId) {
        this.fromOrGroupId = fromOrGroupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgSendTime(long msgSendTime) {
        this.msgSendTime = msgSendTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
