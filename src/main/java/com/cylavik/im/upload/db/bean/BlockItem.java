/*
 * One row of the blocks table: a finished part of a multipart upload, tied to its task only by the
 * uploadId text and identified within it by partNumber, with the etag kept for that part.
 */
package com.cylavik.im.upload.db.bean;

/**
 * 分片上传中已上传完的一个分片(表 blocks 的一行)
 */
public class BlockItem {
    private String uploadId;
    private int partNumber;
    private String etag;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }
}
