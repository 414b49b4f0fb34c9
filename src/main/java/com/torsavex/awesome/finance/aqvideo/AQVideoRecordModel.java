/*
 * Carries the result of a recording run: a file size, a URL and a message, with Gson keys that
 * match the field names. The bridge action forwards only fileSize and url to the page.
 */
package com.torsavex.awesome.finance.aqvideo;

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
