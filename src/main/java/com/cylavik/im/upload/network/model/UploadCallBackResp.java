/*
 * Plain holder for an upload callback reply: a dbKey, plus a thumbnail string and its size, with
 * getters, setters and a logging toString.
 */
package com.cylavik.im.upload.network.model;

public class UploadCallBackResp {

    private String dbKey;
    private String thumbnail;
    /**
     * Boxed Integer, so height and width stay null when never set instead of defaulting to 0.
     */
    private Integer thumbnailHeight;
    private Integer thumbnailWidth;

    public String getDbKey() {
        return dbKey;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Integer getThumbnailHeight() {
        return thumbnailHeight;
    }

    public Integer getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setDbKey(String dbKey) {
        this.dbKey = dbKey;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailHeight(Integer thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public void setThumbnailWidth(Integer thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    @Override
    public String toString() {
        // Width and height are printed inside quotes like the strings, and a field that was never
        // set prints as null.
        return "UploadCallBackResp{" + "dbKey='" + dbKey + '\'' + ", thumbnailWidth='" + thumbnailWidth + '\'' + ", thumbnailHeight='" + thumbnailHeight + '\'' + ", thumbnail='" + thumbnail + '\'' + '}';
    }
}
