/*
 * Holds the attachment details of one message (remote url, local paths, name, size, dimensions,
 * mime type, thumbnail and video data) as a Serializable bean. Fields are filled through the
 * constructors or setters and read through getters. Several boxed-number getters replace null with
 * 0 (or false), so callers can unbox the result without checks. msgId ties the record to its
 * message, and the two-argument constructor clones an existing record under a new msgId.
 */
package com.cylavik.im.model.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class FileMsgEntity implements Serializable {
    /**
     * Java serialization compares this value when reading an instance back; changing it makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private Long id;
    private long msgId;
    /**
     * These empty-string defaults for url, filePath and miniImgPath hold only after the
     * no-argument constructor; the full constructor overwrites them with whatever it receives,
     * null included.
     */
    private String url="";
    private String filePath="";
    private String miniImgPath="";//小图 或者 缩略图
    private String name;
    private long size;
    private int width;
    private int height;
    private String mimeType;
    private long addTime;
    private String extra;
    /**
     * Starts at 0 and is not assigned by the copy constructor, so a cloned record reports no bytes
     * downloaded.
     */
    private Long downlaodedSize = 0l;//已经下载了的长度
    private Boolean is_original = false; //是否原图 // 是否访问 原始数字资产
    private Long original_size; //原始数字资产 的 原始大小
    private String thumbPath; //缩略图路径
    private Integer localRes;
    private byte[] thumbBytes;
    private Integer videoLenght; //视频长度
    private String videoThumbnailFilePath;
    private String videoThumbnailUrl;
    private Integer videoThumbnailWidth;
    private Integer videoThumbnailHeight;
    private String isPrivate;
    /**
     * Neither constructor assigns it, so it stays false until setNeedShowProgress is called.
     */
    private boolean isNeedShowProgress;
    public long getAddTime() {
        return addTime;
    }

    public Long getDownlaodedSize() {
        return downlaodedSize;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getHeight() {
        return this.height;
    }

    public Long getId() {
        return this.id;
    }

    public String getIsPrivate() {
        return this.isPrivate;
    }

    /**
     * Returns false when the field is null, which the full and copy constructors allow because
     * they store their argument unchecked.
     */
    public Boolean getIs_original() {
        return is_original==null?false:is_original;
    }

    // 是否本地图片
    public Integer getLocalRes() {

        // Maps a null localRes to 0. The copy constructor can leave the field null, because it
        // copies the source's raw field rather than calling this getter.
        return localRes==null?0:localRes;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getMiniImgPath() {
        return this.miniImgPath;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public String getName() {
        return this.name;
    }

    /**
     * As with the other boxed getters below, null becomes 0, so unboxing the result cannot throw.
     */
    public Long getOriginal_size() {

        return original_size==null ? 0 :original_size;
    }


    public long getSize() {
        return this.size;
    }

    public byte[] getThumbBytes() {
        return this.thumbBytes;
    }

    public String getThumbPath() {
        return this.thumbPath;
    }

    public String getUrl() {
        return this.url;
    }

    public Integer getVideoLenght() {
        return videoLenght==null?0:videoLenght;
    }

    public String getVideoThumbnailFilePath() {
        return this.videoThumbnailFilePath;
    }

    public Integer getVideoThumbnailHeight() {

        return videoThumbnailHeight == null ?  0 : videoThumbnailHeight;
    }

    public String getVideoThumbnailUrl() {
        return this.videoThumbnailUrl;
    }

    public Integer getVideoThumbnailWidth() {

        return videoThumbnailWidth==null ? 0 : videoThumbnailWidth;
    }

    public int getWidth() {
        return this.width;
    }


    /**
     * True only when filePath is non-empty and has at least one non-digit character:
     * "/sdcard/a.jpg" passes, while "12345" and null both fail. isEmpty runs first, so
     * isDigitsOnly never receives null.
     */
    public  boolean isRightPath(){
        return !TextUtils.isEmpty(filePath)&&!TextUtils.isDigitsOnly(filePath);
    }

    public boolean isNeedShowProgress() {
        return isNeedShowProgress;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setDownlaodedSize(Long downlaodedSize) {
        this.downlaodedSize = downlaodedSize;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setIs_original(Boolean is_original) {
        this.is_original = is_original;
    }

    public void setLocalRes(Integer localRes) {
        this.localRes = localRes;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setMiniImgPath(String miniImgPath) {
        this.miniImgPath = miniImgPath;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedShowProgress(boolean needShowProgress) {
        isNeedShowProgress = needShowProgress;
    }

    public void setOriginal_size(Long original_size) {
        this.original_size = original_size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbBytes(byte[] thumbBytes) {
        this.thumbBytes = thumbBytes;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoLenght(Integer videoLenght) {
        this.videoLenght = videoLenght;
    }

    public void setVideoThumbnailFilePath(String videoThumbnailFilePath) {
        this.videoThumbnailFilePath = videoThumbnailFilePath;
    }

    public void setVideoThumbnailHeight(Integer videoThumbnailHeight) {
        this.videoThumbnailHeight = videoThumbnailHeight;
    }

    public void setVideoThumbnailUrl(String videoThumbnailUrl) {
        this.videoThumbnailUrl = videoThumbnailUrl;
    }

    public void setVideoThumbnailWidth(Integer videoThumbnailWidth) {
        this.videoThumbnailWidth = videoThumbnailWidth;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Stores every argument as given except localRes, which is mapped from null to 0. thumbBytes
     * and isNeedShowProgress are not parameters and keep their defaults.
     */
    public FileMsgEntity(Long id, long msgId, String url, String filePath, String miniImgPath, String name, long size, int width, int height, String mimeType, long addTime, String extra, Long downlaodedSize, Boolean is_original, Long original_size, String thumbPath, Integer localRes, Integer videoLenght, String videoThumbnailFilePath, String videoThumbnailUrl, Integer videoThumbnailWidth, Integer videoThumbnailHeight, String isPrivate) {
        this.id = id;
        this.msgId = msgId;
        this.url = url;
        this.filePath = filePath;
        this.miniImgPath = miniImgPath;
        this.name = name;
        this.size = size;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
        this.addTime = addTime;
        this.extra = extra;
        this.downlaodedSize = downlaodedSize;
        this.is_original = is_original;
        this.original_size = original_size;
        this.thumbPath = thumbPath;
        this.localRes = localRes==null?0:localRes;
        this.videoLenght = videoLenght;
        this.videoThumbnailFilePath = videoThumbnailFilePath;
        this.videoThumbnailUrl = videoThumbnailUrl;
        this.videoThumbnailWidth = videoThumbnailWidth;
        this.videoThumbnailHeight = videoThumbnailHeight;
        this.isPrivate = isPrivate;
    }

    /**
     * Copies the source's fields under the new msgId. id stays null, downlaodedSize stays 0, and
     * thumbBytes and isNeedShowProgress stay unset. The string references are shared with the
     * source, not duplicated.
     */
    public FileMsgEntity(long msgId, FileMsgEntity fileMsgEntity) {
        this.msgId = msgId;

        this.url = fileMsgEntity.url;
        this.miniImgPath = fileMsgEntity.miniImgPath;
        this.name = fileMsgEntity.name;
        this.filePath = fileMsgEntity.filePath;
        this.size = fileMsgEntity.size;
        this.width = fileMsgEntity.width;
        this.height = fileMsgEntity.height;
        this.mimeType = fileMsgEntity.mimeType;
        this.addTime = fileMsgEntity.addTime;

        // Copied raw, so a null in the source stays null here; getIs_original still reports it as
        // false.
        this.is_original = fileMsgEntity.is_original;
        this.original_size = fileMsgEntity.original_size;

        this.thumbPath = fileMsgEntity.thumbPath;
        this.localRes = fileMsgEntity.localRes;
        this.videoLenght = fileMsgEntity.videoLenght;
        this.videoThumbnailFilePath = fileMsgEntity.videoThumbnailFilePath;
        this.videoThumbnailUrl = fileMsgEntity.videoThumbnailUrl;
        this.videoThumbnailWidth = fileMsgEntity.videoThumbnailWidth;
        this.videoThumbnailHeight = fileMsgEntity.videoThumbnailHeight;
        this.isPrivate = fileMsgEntity.isPrivate;
        this.extra = fileMsgEntity.getExtra();
    }

    /**
     * Leaves every field at its declared default: downlaodedSize starts at 0 and is_original at
     * false, ready to be filled through setters.
     */
    public FileMsgEntity() {

    }
}
