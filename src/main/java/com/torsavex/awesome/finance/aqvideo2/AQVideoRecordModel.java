/*
 * Serializable result of a finished recording, with Gson names matching the field names.
 * AQVideoRecordAction reads only fileSize and url from it and leaves message out of the page
 * payload.
 */
package com.torsavex.awesome.finance.aqvideo2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AQVideoRecordModel implements Serializable {

    @SerializedName("fileSize")
    private long fileSize;
    @SerializedName("message")
    private String message;
    @SerializedName("url")
    private String url;

    public long getFileSize() {
        return fileSize;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
