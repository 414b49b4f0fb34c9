/*
 * Record of one unsent message: its message id, chat, seq, content and creation time, plus a
 * nullable local key. It has plain fields with getters, setters and a full-argument constructor,
 * and toString prints every field.
 */
package com.cylavik.im.model.entity;

/**
 * A message that failed to send, kept until it is resent or the server reports it delivered. seq is
 * the local seq it was sent with and keys the in-memory map of FailMsgUtils.
 */
public class FailMsgEntity {
    /**
     * Boxed local key; it is null until set, and the no-argument constructor leaves it that way.
     */
    private Long id;

    private long msgId;

    private long chatId;

    /**
     * Boxed, so unlike chatId it can be null; callers that unbox it must check first.
     */
    private Integer chatType;

    /**
     * Stored as an int alongside the long msgId; the two are separate identifiers.
     */
    private int seq;

    /**
     * The message body as stored for resending, kept as a string.
     */
    private String content;

    private String createTime;

    public FailMsgEntity(Long id, long msgId, long chatId, Integer chatType, int seq, String content, String createTime) {
        this.id = id;
        this.msgId = msgId;
        this.chatId = chatId;
        this.chatType = chatType;
        this.seq = seq;
        this.content = content;
        this.createTime = createTime;
    }

    public FailMsgEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getChatId() {
        return this.chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public Integer getChatType() {
        return this.chatType;
    }

    public void setChatType(Integer chatType) {
        this.chatType = chatType;
    }

    public int getSeq() {
        return this.seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Includes content in full, so the output grows with the size of the message body.
        return "FailMsgEntity{" +
                "id=" + id +
                ", msgId=" + msgId +
                ", chatId=" + chatId +
                ", chatType=" + chatType +
                ", seq=" + seq +
                ", content=" + content +
                ", createTime=" + createTime +
                '}';
    }

}
