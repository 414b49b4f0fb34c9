/*
 * A serializable record of one upload task: the file, its block layout, upload ids, progress,
 * thumbnail and flags. It is filled through setters or through the nested Builder, whose build
 * returns the very object it has been writing. equals and hashCode cover every field except
 * baiduParamMap, so changing progress fields such as percent or speedBytes changes both results.
 * UploadManager matches tasks by file path and createTime alone.
 */
package com.cylavik.im.upload.db.bean;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

public class TaskItem implements Serializable {
    /**
     * 上传路径
     */
    private String filePath;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 文件后缀
     */
    private String fileType;
    /**
     * 文件大小
     */
    private long fileSize;
    /**
     * Upload ids are stored as given; both take part in equals and hashCode.
     */
    private String uploadId;
    private String uploadKey;
    /**
     * 总共有多少个Block
     */
    private int totalBlockSize;
    /**
     * 每个Block多大
     */
    private long blockLength;
    /**
     * 本次需要上传的Block
     */
    private int currentBlock;
    /**
     * 创建时间，用来区分同一个文件
     */
    private long createTime;
    /**
     * 上传状态
     */
    private int uploadState;

    private long uid;

    // 公共还是私有
    private int isPrivate = 1;

    // 已上传
    private int percent = 0;

    // 速度
    private long speedBytes;

    // 缩略图
    String thumbnail = "";

    // 缩小图宽
    int thumbnailWidth = 0;
    // 缩小图高
    int thumbnailHeight = 0;

    /**
     * Package-private like the thumbnail fields, so classes in this package can set it directly;
     * it defaults to false.
     */
    boolean isH5 = false;

    /**
     * Package-private, and null until setBucket or Builder.bucket assigns it.
     */
    String bucket;

    /**
     * The only field left out of equals, hashCode and toString; Java serialization of a TaskItem
     * succeeds only if this map and every value in it are serializable.
     */
    private Map<String, Object> baiduParamMap;
    /**
     * Counts in equals and hashCode but is not printed by toString.
     */
    private String data;

    /**
     * Compares exact classes through getClass, so a subclass instance never equals a TaskItem.
     * Object fields use Objects.equals, so null matches null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TaskItem taskItem = (TaskItem) o;
        return fileSize == taskItem.fileSize &&
                totalBlockSize == taskItem.totalBlockSize &&
                blockLength == taskItem.blockLength &&
                currentBlock == taskItem.currentBlock &&
                createTime == taskItem.createTime &&
                uploadState == taskItem.uploadState &&
                uid == taskItem.uid &&
                isPrivate == taskItem.isPrivate &&
                percent == taskItem.percent &&
                speedBytes == taskItem.speedBytes &&
                thumbnailWidth == taskItem.thumbnailWidth &&
                thumbnailHeight == taskItem.thumbnailHeight &&
                isH5 == taskItem.isH5 &&
                Objects.equals(filePath, taskItem.filePath) &&
                Objects.equals(fileName, taskItem.fileName) &&
                Objects.equals(fileType, taskItem.fileType) &&
                Objects.equals(uploadId, taskItem.uploadId) &&
                Objects.equals(uploadKey, taskItem.uploadKey) &&
                Objects.equals(thumbnail, taskItem.thumbnail) &&
                Objects.equals(bucket, taskItem.bucket) &&
                Objects.equals(data, taskItem.data);
    }

    public Map<String, Object> getBaiduParamMap() {
        return baiduParamMap;
    }

    public long getBlockLength() {
        return blockLength;
    }

    public String getBucket() {
        return bucket;
    }

    /**
     * Together with filePath, this is the key that UploadManager uses to find the task's request
     * in its queues.
     */
    public long getCreateTime() {
        return createTime;
    }

    public boolean isH5() {
        return isH5;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public long getSpeedBytes() {
        return speedBytes;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public int getPercent() {
        return percent;
    }

    public String getData() {
        return data;
    }

    public int getCurrentBlock() {
        return currentBlock;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public long getUid() {
        return uid;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public int getUploadState() {
        return uploadState;
    }

    public int getTotalBlockSize() {
        return totalBlockSize;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Hashes the same fields that equals compares. A TaskItem kept in a HashSet or used as a
     * HashMap key must not be changed while stored there, or it will no longer be found.
     */
    @Override
    public int hashCode() {
        return Objects.hash(filePath, fileName, fileType, fileSize, uploadId,
                uploadKey, totalBlockSize, blockLength, currentBlock, createTime,
                uploadState, uid, isPrivate, percent, speedBytes,
                thumbnail, thumbnailWidth, thumbnailHeight, isH5, bucket, data);
    }

    /**
     * Stores the caller's map reference itself, so later changes to that map show up here.
     */
    public void setBaiduParamMap(Map<String, Object> baiduParamMap) {
        this.baiduParamMap = baiduParamMap;
    }

    public void setBlockLength(long blockLength) {
        this.blockLength = blockLength;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Not checked against totalBlockSize; any int is stored.
     */
    public void setCurrentBlock(int currentBlock) {
        this.currentBlock = currentBlock;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setH5(boolean h5) {
        isH5 = h5;
    }

    /**
     * Any int is accepted; a new item starts at 1.
     */
    public void setIsPrivate(int aPrivate) {
        isPrivate = aPrivate;
    }

    /**
     * Stored as given with no range check; a new item starts at 0.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setSpeedBytes(long speedBytes) {
        this.speedBytes = speedBytes;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public void setTotalBlockSize(int totalBlockSize) {
        this.totalBlockSize = totalBlockSize;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    /**
     * Stored as given; this class gives no meaning to particular values.
     */
    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    /**
     * Prints every field except baiduParamMap and data.
     */
    @Override
    public String toString() {
        return "TaskItem{" +
                "filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileType='" + fileType + '\'' +
                ", fileSize=" + fileSize +
                ", uploadId='" + uploadId + '\'' +
                ", uploadKey='" + uploadKey + '\'' +
                ", totalBlockSize=" + totalBlockSize +
                ", blockLength=" + blockLength +
                ", currentBlock=" + currentBlock +
                ", createTime=" + createTime +
                ", uploadState=" + uploadState +
                ", uid=" + uid +
                ", isPrivate=" + isPrivate +
                ", percent=" + percent +
                ", speedBytes=" + speedBytes +
                ", thumbnail='" + thumbnail + '\'' +
                ", thumbnailWidth=" + thumbnailWidth +
                ", thumbnailHeight=" + thumbnailHeight +
                ", isH5=" + isH5 +
                ", bucket='" + bucket + '\'' +
                '}';
    }

    /**
     * Writes straight into the one TaskItem made in its constructor. Fields that are never set
     * keep their declared defaults, such as isPrivate 1 and an empty thumbnail.
     */
    public static class Builder {
        private TaskItem item;
        public Builder() {
            item = new TaskItem();
        }

        /**
         * Returns the same instance each time, not a copy. A setter called on the Builder after
         * build changes the item already returned, and two build calls share one object.
         */
        public TaskItem build() {
            return item;
        }

        /**
         * Each method assigns one field and returns this, so calls chain, and a repeated call
         * overwrites the earlier value.
         */
        public Builder blockLength(long blockLength) {
            item.blockLength = blockLength;
            return this;
        }

        public Builder bucket(String bucketName) {
            item.bucket = bucketName;
            return this;
        }

        public Builder createTime(long createTime) {
            item.createTime = createTime;
            return this;
        }

        public Builder currentBlock(int currentBlock) {
            item.currentBlock = currentBlock;
            return this;
        }

        public Builder data(String data) {
            item.data = data;
            return this;
        }

        public Builder fileName(String fileName) {
            item.fileName = fileName;
            return this;
        }

        public Builder filePath(String filePath) {
            item.filePath = filePath;
            return this;
        }

        public Builder fileSize(long fileSize) {
            item.fileSize = fileSize;
            return this;
        }

        public Builder fileType(String fileType) {
            item.fileType = fileType;
            return this;
        }

        public Builder isH5(boolean isH5) {
            item.isH5 = isH5;
            return this;
        }

        /**
         * Takes an int flag rather than a boolean; any value is stored.
         */
        public Builder isPrivate(int isPrivate) {
            item.isPrivate = isPrivate;
            return this;
        }

        public Builder percent(int percent) {
            item.percent = percent;
            return this;
        }

        public Builder totalBlockSize(int totalBlockSize) {
            item.totalBlockSize = totalBlockSize;
            return this;
        }

        public Builder uid(long uid) {
            item.uid = uid;
            return this;
        }

        public Builder uploadId(String uploadId) {
            item.uploadId = uploadId;
            return this;
        }

        public Builder uploadKey(String uploadKey) {
            item.uploadKey = uploadKey;
            return this;
        }

        public Builder uploadState(int uploadState) {
            item.uploadState = uploadState;
            return this;
        }
    }


}
