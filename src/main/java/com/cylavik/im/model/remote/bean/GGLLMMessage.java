/*
 * Mutable message holder with sender, server id and sequence, text and stream text, a version, a
 * status from the nested enum and an optional component list reused from DynamicCardMessage.
 */
package com.cylavik.im.model.remote.bean;

import java.util.List;

public class GGLLMMessage {

    /**
     * Defaults to -1 rather than 0, so code checking whether an id was ever assigned must compare
     * against -1.
     */
    private long msgSvrId = -1;
    private long senderId;
    private String senderName;
    private long serverSeq;
    /**
     * These fields are public as well as having accessors, so code may change them without the
     * setters; status starts as MsgStatus.None rather than null.
     */
    public String content;
    public int version;
    public String streamContent;
    public MsgStatus status = MsgStatus.None;
    public List<DynamicCardMessage.Component> componentsList;


    public List<DynamicCardMessage.Component> getComponentsList() {
        return componentsList;
    }

    public String getContent() {
        return content;
    }

    public long getMsgSvrId() {
        return msgSvrId;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public long getServerSeq() {
        return serverSeq;
    }

    public MsgStatus getStatus() {
        return status;
    }

    public String getStreamContent() {
        return streamContent;
    }

    public int getVersion() {
        return version;
    }

    public void setComponentsList(List<DynamicCardMessage.Component> componentsList) {
        this.componentsList = componentsList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgSvrId(long msgSvrId) {
        this.msgSvrId = msgSvrId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setServerSeq(long serverSeq) {
        this.serverSeq = serverSeq;
    }

    public void setStatus(MsgStatus status) {
        this.status = status;
    }

    public void setStreamContent(String streamContent) {
        this.streamContent = streamContent;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Declaration order fixes ordinal() from None at 0 to Interrupt at 5, so inserting or
     * reordering constants changes any ordinal-based comparison or storage.
     */
    public enum MsgStatus {
        None,
        Thinking,
        Processing,
        Answering,
        Finished,
        Interrupt
    }

}
