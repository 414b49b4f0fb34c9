/*
 * Turns image URLs into ones that can be shown publicly. URLs outside a fixed private host prefix
 * are returned unchanged as success. Others are sent to UploadServiceV2.showFiles as an image
 * request, and the callback receives the first returned URL, or the original URL with success
 * false.
 */
package com.cylavik.im.main.model.helper;

import com.torsavex.awesome.file.upload2.UploadServiceV2;
import com.torsavex.awesome.file.upload2.callback.GZFileShowCallback;
import com.torsavex.awesome.file.upload2.model.GZFileShowHandler;
import com.torsavex.awesome.file.upload2.model.GZShowFileModel;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;
import com.cylavik.im.image.storage.CloudStorageFileType;
import com.cylavik.im.image.storage.CloudStorageSDKClient;

import java.util.ArrayList;
import java.util.List;

public class StorageHelper {

    public static void ensurePublicUrl(final String url, final Callback callback) {
        // The prefix check is case-sensitive, and a null url throws here before the callback is
        // ever called.
        if (!url.startsWith("https://image-pri.cdn.example")) {
            callback.onResult(true, url);
            return;
        }
        UploadParamsV2 uploadParams = CloudStorageSDKClient.createUploadParamsBuilder()
                .fileType(CloudStorageFileType.IMAGE.value)
                .build();
        final List<String> urls = new ArrayList<String>(1);
        urls.add(url);
        UploadServiceV2.getInstance().showFiles(uploadParams, urls, null, new GZFileShowCallback() {
            @Override
            public void onFail(String s) {
                callback.onResult(false, url);
            }

            @Override
            public void onSuccess(GZFileShowHandler gzFileShowHandler) {
                List<GZShowFileModel> successArray = gzFileShowHandler.getSuccessArray();
                // Only one URL was sent, so only the first success entry is used. An empty success
                // list is treated as failure and returns the original url.
                if (successArray.size() > 0) {
                    callback.onResult(true, successArray.get(0).getFileUrl());
                } else {
                    callback.onResult(false, url);
                }
            }
        });
    }

    /**
     * On failure the url passed back is the original one, so callers can still fall back to it.
     */
    public interface Callback {
        void onResult(boolean success, String url);
    }
}
