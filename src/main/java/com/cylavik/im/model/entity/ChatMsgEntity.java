/*
 * A serializable chat message record that holds server and local ids, sender, content, delivery
 * state, read-receipt counters and per-message display flags. Most optional values are boxed, and
 * the full constructor and many getters turn null into 0 or false, while a few getters return the
 * raw field. Only the full constructor registers the new object with EntityHelper; the no-argument
 * constructor and the setters do not. Equality and hashing use msgSvrId alone, so two objects with
 * the same server id count as one message whatever their other fields hold.
 */
package com.cylavik.im.model.entity;

import com.cylavik.im.model.local.util.EntityHelper;

import java.io.Serializable;

public class ChatMsgEntity implements Serializable {

    /**
     * Every non-transient field is serialized, forwardSelected and isVoiceRecognizing included.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed and may be null; getId returns it as stored, with no default.
     */
    private Long id;

    private long msgLocalId;

    /**
     * Starts at -1 and is the only field equals and hashCode read, so all instances still holding
     * -1 compare equal to each other.
     */
    private long msgSvrId = -1;

    private int msgType = 100;

    private long senderId;

    private long createTime;

    private String content = "";

    private int sendState = 1;

    private long convId;

    //发送人的真实姓名
    private String senderName;

    //展示发送时间：0：不展示时间，1：展示发送时间
    private int showSendTime;

    /**
     * May stay null even after the full constructor; getConvType reports null as 0.
     */
    private Integer convType;

    //在线消息的serverSequence
    private Long serverSeq = 0L;

    private String extra;

    private Boolean isAtMsg = false;

    private Boolean isReadReceipt; //当前发送的这条消息，是否开启了消息回执

    private Boolean isMediaRead; //发语音消息的人，语音消息被点击的状态

    private Integer unReadCnt; //消息回执的未读数

    private Integer isMsgRead; //消息回执的已读数

    private String maskGroup;

    /**
     * Starts at -1 and is set by neither constructor; only setCtrlType changes it.
     */
    private int ctrlType = -1;

    private Integer cmdId;

    private Integer isShow = 0;

    /**
     * Set by neither constructor; getFileMsg returns an empty substitute while it is null.
     */
    private FileMsgEntity fileMsg;

    private Integer msgSource = 0; //0 : client  1 : server

    private boolean forwardSelected;

    private boolean isVoiceRecognizing;
    //语音消息转文字
    private String voiceRecognize;

    //发送设备类型，例如web端登录，Android端等
    private Integer fromDomain;

    private Integer localSeq = 0;

    private Boolean isDeleted = false;

    //多端未读数同步
    private Integer status = 0;

    public ChatMsgEntity() {
    }

    public ChatMsgEntity(Long id, long msgLocalId, long msgSvrId, int msgType,
            long senderId, long createTime, String content, int sendState, long convId,
            String senderName, int showSendTime, Integer convType, String extra,
            Boolean isAtMsg, Boolean isReadReceipt, Boolean isMediaRead,
            Integer unReadCnt, String maskGroup, Long serverSeq, Integer isShow,
            Integer cmdId, Integer msgSource, Integer localSeq, Integer isMsgRead,
            Boolean isDeleted, Integer status, Integer fromDomain, String voiceRecognize) {
        this.id = id;
        this.msgLocalId = msgLocalId;
        this.msgSvrId = msgSvrId;
        this.msgType = msgType;
        this.senderId = senderId;
        this.createTime = createTime;
        this.content = content;
        this.sendState = sendState;
        this.convId = convId;
        this.senderName = senderName;
        this.showSendTime = showSendTime;
        // Only some arguments get a null default here: isReadReceipt, unReadCnt, convType,
        // serverSeq, fromDomain and voiceRecognize are stored as passed, null included.
        this.isAtMsg = isAtMsg == null ? false : isAtMsg;
        this.isMediaRead = isMediaRead == null ? false : isMediaRead;
        this.unReadCnt = unReadCnt;
        this.isReadReceipt = isReadReceipt;
        this.extra = extra;
        this.convType = convType;
        this.maskGroup = maskGroup;
        this.serverSeq = serverSeq;
        this.isShow = isShow == null ? 0 : isShow;
        // A null cmdId becomes 0 here, though the field itself stays null under the no-argument
        // constructor until setCmdId is called.
        this.cmdId = cmdId == null ? 0 : cmdId;
        this.msgSource = msgSource == null ? 0 : msgSource;
        this.localSeq = localSeq == null ? 0 : localSeq;
        this.isMsgRead = isMsgRead == null ? 0 : isMsgRead;
        this.isDeleted = isDeleted == null ? false : isDeleted;
        this.status = status == null ? 0 : status;
        this.fromDomain = fromDomain;
        this.voiceRecognize = voiceRecognize;
        // Registration comes last, after every field has been assigned, so the helper receives a
        // fully filled object.
        EntityHelper.getInstance().register(this);
    }

    public long getMsgLocalId() {
        return msgLocalId;
    }

    public void setMsgLocalId(long msgLocalId) {
        this.msgLocalId = msgLocalId;
    }

    public long getMsgSvrId() {
        return msgSvrId;
    }

    public void setMsgSvrId(long msgSvrId) {
        this.msgSvrId = msgSvrId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getShowSendTime() {
        return showSendTime;
    }

    public void setShowSendTime(int showSendTime) {
        this.showSendTime = showSendTime;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * With both overloads, a primitive long argument binds here and a Long, possibly null, binds
     * to the next one.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getConvType() {
        return convType == null ? 0 : convType;
    }

    public void setConvType(Integer convType) {
        this.convType = convType;
    }

    public Long getServerSeq() {
        return serverSeq == null ? 0L:serverSeq;
    }

    public void setServerSeq(Long serverSeq) {
        this.serverSeq = serverSeq;
    }

    public Boolean getIsAtMsg() {
        return isAtMsg == null ? false : isAtMsg;
    }

    // 是否有消息回执
    public Boolean getIsReadReceipt() {
        // Returned raw, so it is null unless the constructor or setter gave it a value.
        return this.isReadReceipt;
    }

    // 是否有消息回执
    public void setIsReadReceipt(Boolean isReadReceipt) {
        this.isReadReceipt = isReadReceipt;
    }

    public Boolean getIsMediaRead() {
        return isMediaRead == null ? false : isMediaRead;
    }

    public void setIsMediaRead(Boolean isMediaRead) {
        this.isMediaRead = isMediaRead;
    }

    public Integer getUnReadCnt() {
        // Returned raw and may be null, unlike isMsgRead, which getIsMsgRead reports as 0.
        return unReadCnt;
    }

    public void setUnReadCnt(Integer unReadCnt) {
        this.unReadCnt = unReadCnt;
    }

    public void setIsAtMsg(Boolean isAtMsg) {
        this.isAtMsg = isAtMsg;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMaskGroup() {
        return maskGroup;
    }

    public void setMaskGroup(String maskGroup) {
        this.maskGroup = maskGroup;
    }

    public Integer getCmdId() {
        return cmdId == null ? 0 : cmdId;
    }

    public void setCmdId(Integer cmdId) {
        this.cmdId = cmdId;
    }

    public int getCtrlType() {
        return ctrlType;
    }

    public void setCtrlType(int ctrlType) {
        this.ctrlType = ctrlType;
    }

    public Integer getIsShow() {
        return isShow == null ? 0 : isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public FileMsgEntity getFileMsg() {
        // The substitute is not stored, so changes made to it are lost and each call returns a new
        // empty object while the field is null.
        return fileMsg == null ? new FileMsgEntity() : fileMsg;
    }

    public void setFileMsg(FileMsgEntity fileMsg) {
        this.fileMsg = fileMsg;
    }

    public Integer getMsgSource() {
        // Returned raw: the field starts at 0, but after setMsgSource(null) this returns null.
        return msgSource;
    }

    public void setMsgSource(Integer msgSource) {
        this.msgSource = msgSource;
    }

    public boolean isForwardSelected() {
        return forwardSelected;
    }

    public void setForwardSelected(boolean forwardSelected) {
        this.forwardSelected = forwardSelected;
    }

    public boolean isVoiceRecognizing() {
        return isVoiceRecognizing;
    }

    public void setVoiceRecognizing(boolean voiceRecognizing) {
        isVoiceRecognizing = voiceRecognizing;
    }

    public String getVoiceRecognize() {
        return this.voiceRecognize;
    }

    public void setVoiceRecognize(String voiceRecognize) {
        this.voiceRecognize = voiceRecognize;
    }

    public Integer getFromDomain() {
        return this.fromDomain;
    }

    public void setFromDomain(Integer fromDomain) {
        this.fromDomain = fromDomain;
    }

    public Integer getLocalSeq() {
        return localSeq == null ? 0 : localSeq;
    }

    public void setLocalSeq(Integer localSeq) {
        this.localSeq = localSeq;
    }

    public Integer getIsMsgRead() {
        return isMsgRead == null ? 0 : isMsgRead;
    }

    public void setIsMsgRead(Integer isMsgRead) {
        this.isMsgRead = isMsgRead;
    }

    public Boolean getIsDeleted() {
        // Returned raw, so after setIsDeleted(null) this returns null and unboxing it to boolean
        // throws NullPointerException.
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Integer getStatus() {
        return status == null ? 0 : status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatMsgEntity entity = (ChatMsgEntity) o;
        // Only the server id is compared, and the class must match exactly, so a subclass instance
        // never equals an instance of this class.
        return msgSvrId == entity.msgSvrId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits onto the low ones as Long.hashCode does; for msgSvrId 0x100000001
        // the XOR gives 0x100000000, whose low 32 bits give hash 0, and the default -1 also hashes
        // to 0.
        return (int) (msgSvrId ^ (msgSvrId >>> 32));
    }

    @Override
    public String toString() {
        // Prints raw fields, so nulls show as null instead of the getter defaults; fileMsg and
        // fromDomain are left out.
        return "ChatMsgEntity{" +
                "id=" + id +
                ", msgLocalId=" + msgLocalId +
                ", msgSvrId=" + msgSvrId +
                ", msgType=" + msgType +
                ", senderId=" + senderId +
                ", createTime=" + createTime +
                ", content='" + content + '\'' +
                ", sendState=" + sendState +
                ", convId=" + convId +
                ", senderName='" + senderName + '\'' +
                ", showSendTime=" + showSendTime +
                ", convType=" + convType +
                ", serverSeq=" + serverSeq +
                ", isAtMsg=" + isAtMsg +
                ", isReadReceipt=" + isReadReceipt +
                ", unReadCnt=" + unReadCnt +
                ", isMediaRead=" + isMediaRead +
                ", isMsgRead=" + isMsgRead +
                ", maskGroup='" + maskGroup + '\'' +
                ", isShow=" + isShow +
                ", extra='" + extra + '\'' +
                ", cmdId=" + cmdId +
                ", msgSource=" + msgSource +
                ", forwardSelected=" + forwardSelected +
                ", ctrlType=" + ctrlType +
                ", localSeq=" + localSeq +
                ", isDeleted=" + isDeleted +
                ", status=" + status +
                ", voiceRecognize=" + voiceRecognize +
                ", isVoiceRecognizing=" + isVoiceRecognizing +
                '}';
    }
}
