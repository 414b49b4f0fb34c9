/*
 * Outcome of an upload: a success flag, a message and the list of file URLs. It has no setters and
 * is made through the two factory methods.
 */
package com.cylavik.im.image.storage;

import java.util.List;

public class CloudStorageUploadResult {
    private String message;
    private List<String> fileUrls;
    private boolean success;

    public CloudStorageUploadResult(boolean success, String message, List<String> fileUrls) {
        this.success = success;
        this.message = message;
        this.fileUrls = fileUrls;
    }

    /**
     * success is true and message is the empty string.
     */
    public static CloudStorageUploadResult createSuccess(List<String> fileUrls) {
        return new CloudStorageUploadResult(true, "", fileUrls);
    }

    /**
     * success is false and fileUrls is null here, so getFileUrls returns null.
     */
    public static CloudStorageUploadResult createFailure(String message) {
        return new CloudStorageUploadResult(false, message, null);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Precondition: isSuccess is true and the list is non-empty; a failure result throws
     * NullPointerException here, and an empty list throws IndexOutOfBoundsException.
     */
    public String getFirstUrl() {
        return fileUrls.get(0);
    }

    public List<String> getFileUrls() {
        return fileUrls;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !this.success;
    }
}
