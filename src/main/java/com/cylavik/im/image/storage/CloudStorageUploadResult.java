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
     * success is true and fileUrls is null here, so getFileUrls returns null.
     */
    public static CloudStorageUploadResult createSuccess(String message) {
        return new CloudStorageUploadResult(true, message, null);
    }

    /**
     * success is false here and message is the empty string.
     */
    public static CloudStorageUploadResult createFailure(List<String> fileUrls) {
        return new CloudStorageUploadResult(false, "", fileUrls);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Needs a non-null, non-empty fileUrls; otherwise get(0) throws.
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
