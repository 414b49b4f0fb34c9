package com.torsavex.awesome.file.download.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One uploaded part of a multipart upload, as the part list is sent to complete it.
 */
public class CompletedParts {

    @JSONField(name = "part_number")
    private long partNumber;

    @JSONField(name = "etag")
    private String tag;

    public long getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(long partNumber) {
        this.partNumber = partNumber;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
