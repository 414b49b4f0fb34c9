/*
 * A plain data holder with no logic, read and written only through its getters and setters. Each
 * JSON key maps to the field of the same spelling, so renaming a field changes which key it reads.
 * Primitive fields are 0 when their key is absent, and object fields are null. No serialVersionUID
 * is declared, so Java derives one from the class shape: adding or removing a field breaks reading
 * back instances that were serialized before the change.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class ReplyBean implements Serializable {
    /**
     * An int, so a reply without this key reads as 0, and 0 cannot be told apart from a missing
     * value.
     */
    private int type;
    private String name;
    private String content;
    private String text;
    private String html;
    private String backUpName;
    private String url;
    /**
     * Also an int that defaults to 0 when absent, like type and remind.
     */
    private int localRes;
    private String filePath;
    private String thumbPath;
    /**
     * Kept as text, while the numeric id below is a long, so the two ids cannot be compared
     * without converting one of them.
     */
    private String msgLocalId;
    private String thumbnailUrl;
    private String thumbnailFilePath;
    private String fileName;
    private String senderName;
    /**
     * The underscore is part of the key's spelling; renaming the field to camel case would stop it
     * from being filled.
     */
    private String is_aci;
    private String address;
    /**
     * Longitude and latitude are held as strings, so any arithmetic on a position needs a parse
     * first, and a null or malformed value has to be handled at that point.
     */
    private String lng;
    private String lat;
    private String userName;
    /**
     * Defaults to 0 when the key is absent, so 0 does not prove the item has an id.
     */
    private long id;
    private String userId;
    private String title;
    private String source;
    private String senderId;
    /**
     * A string id, separate from the long id and from msgLocalId; nothing in this class links the
     * three.
     */
    private String msgSvrId;
    private String linkType;
    private String endTime;
    private String fromName;
    private String fromUid;
    /**
     * An int flag or count that reads 0 when absent; the meaning of its values is not fixed here.
     */
    private int remind;
    private String notes;
    /**
     * Snake case, unlike endTime beside it; each field matches its own key exactly, so the two
     * must not be unified by renaming.
     */
    private String start_time;
    /**
     * A string rather than a boolean, so callers must compare its text, and null means the key was
     * missing.
     */
    private String hidden;

    /**
     * Returns 0 for replies that carried no type key.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getBackUpName() {
        return backUpName;
    }

    public void setBackUpName(String backUpName) {
        this.backUpName = backUpName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLocalRes() {
        return localRes;
    }

    public void setLocalRes(int localRes) {
        this.localRes = localRes;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getMsgLocalId() {
        return msgLocalId;
    }

    public void setMsgLocalId(String msgLocalId) {
        this.msgLocalId = msgLocalId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailFilePath() {
        return thumbnailFilePath;
    }

    public void setThumbnailFilePath(String thumbnailFilePath) {
        this.thumbnailFilePath = thumbnailFilePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getIs_aci() {
        return is_aci;
    }

    public void setIs_aci(String is_aci) {
        this.is_aci = is_aci;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getMsgSvrId() {
        return msgSvrId;
    }

    public void setMsgSvrId(String msgSvrId) {
        this.msgSvrId = msgSvrId;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }
}
