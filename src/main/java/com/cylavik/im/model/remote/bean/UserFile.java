/*
 * Describes one stored file: its size, dimensions, thumbnail, share settings, creation time and
 * owner. Identity is the numeric id alone, so lists and hash sets treat two instances with the
 * same id as one file even when their other fields differ.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class UserFile implements Serializable {
    private int contentType;
    private String fileFrom;
    /**
     * A long, so sizes above the int range fit; 0 when the key is absent.
     */
    private long size;
    private String url;
    private int height;
    private int width;
    private String fileName;
    private String fileType;
    /**
     * Held as text, like the string flags in the other beans; null when absent.
     */
    private String setAci;
    private int length;
    private String thumbnail;
    private int thumbnailWidth;
    private int thumbnailHeight;
    private long id;
    /**
     * Has a getter but no setter, so only deserialization writes it.
     */
    private boolean shareAllowFlag;
    private String expire;
    private String extractCode;
    private String extractUrl;
    /**
     * Read by both isShareFlag and getShareFlag, which return the same value.
     */
    private boolean shareFlag;
    /**
     * A long that is 0 when absent; its unit is not fixed by this class.
     */
    private long createdAt;
    private int viewType;
    private String userId;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getFileFrom() {
        return fileFrom;
    }

    public void setFileFrom(String fileFrom) {
        this.fileFrom = fileFrom;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getSetAci() {
        return setAci;
    }

    public void setSetAci(String setAci) {
        this.setAci = setAci;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isShareAllowFlag() {
        return shareAllowFlag;
    }

    public boolean isShareFlag() {
        return shareFlag;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getExtractCode() {
        return extractCode;
    }

    public void setExtractCode(String extractCode) {
        this.extractCode = extractCode;
    }

    public String getExtractUrl() {
        return extractUrl;
    }

    public void setExtractUrl(String extractUrl) {
        this.extractUrl = extractUrl;
    }

    public boolean getShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(boolean shareFlag) {
        this.shareFlag = shareFlag;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The server names a file by its id, so a reloaded page's file equals the one listed before. */
    @Override
    public boolean equals(Object o) {
        // Compares only ids, so a file with id 42 and the name "a" equals a file with id 42 and
        // the name "b". Two files whose replies lacked an id both hold 0 and count as equal.
        // Subclass instances pass the instanceof test too.
        return o instanceof UserFile && ((UserFile) o).id == id;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id, for example id 5 gives hash 5. Calling setId on
        // an instance already stored in a HashSet or HashMap leaves it in the wrong bucket, so
        // lookups stop finding it.
        return Long.hashCode(id);
    }
}
