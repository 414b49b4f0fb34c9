/*
 * Receives the single outcome of an upload started through CloudStorageUtils.
 */
package com.cylavik.im.image.storage;

public interface CloudStorageUploadListener {
    void onSuccess(CloudStorageUploadResult result);
    void onFail(CloudStorageUploadResult result);
}
