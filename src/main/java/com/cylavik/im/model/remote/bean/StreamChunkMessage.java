/*
 * Carries one piece of a streamed AI reply: chatId and msgId tie the chunk to a conversation and
 * message, sequenceId gives its position, and action with actionData or content says what the
 * piece delivers. Every field is set on its own through setters, and nothing here checks order,
 * duplicates or completeness, so whoever receives the chunks must sort and reassemble them.
 */
package com.cylavik.im.model.remote.bean;

/**
 * AI流式会话处理分片消息，单个片段，用于下发内容、状态（渲染卡片、切换状态）
 */
public class StreamChunkMessage {
    private String chatId;       // AI会话窗口
    private String msgId;        // 消息ID
    /**
     * Primitive long, so a chunk whose sequence was never set reads as 0 and cannot be told apart
     * from one whose sequence really is 0.
     */
    private long sequenceId;     // 切片序号
    private String action;       // 切片内容ACTION标识
    private String actionData;   // 切片额外数据
    private String content;      // 切片内容
    private long timestamp;      // 切片下发时间
    /**
     * No constants for this status are defined in this class; an unset value reads as 0.
     */
    private int endStatus;       // 结束状态
    private String extJson;      // 扩展字段

    public String getAction() {
        return action;
    }

    public String getActionData() {
        return actionData;
    }

    public String getChatId() {
        return chatId;
    }

    public String getContent() {
        return content;
    }

    public int getEndStatus() {
        return endStatus;
    }

    public String getExtJson() {
        return extJson;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndStatus(int endStatus) {
        this.endStatus = endStatus;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Prints content and actionData in full, so each log line grows with the size of the
        // chunk.
        return "StreamChunkMessage{" +
                "chatId='" + chatId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", sequenceId=" + sequenceId +
                ", action='" + action + '\'' +
                ", actionData='" + actionData + '\'' +
                ", content='" + content + '\'' +
                ", timestamp=" + timestamp +
                ", endStatus=" + endStatus +
                ", extJson='" + extJson + '\'' +
                '}';
    }
}
