/*
 * Holds one process-wide adapter and builds upload parameters from its app id, login type and
 * token. The builder also gets fixed values for isPrivate and https. setAdapter must succeed
 * before either other method is called.
 */
package com.cylavik.im.image.storage;

import android.content.Context;

import com.torsavex.awesome.file.upload2.model.UploadParamsV2;

public final class CloudStorageSDKClient {
    private static ICloudStorageSDKAdapter adapter;

    /**
     * Each call starts a fresh builder and reads the adapter's current token, so replacing the
     * adapter takes effect from the next upload on.
     */
    public static UploadParamsV2.Builder createUploadParamsBuilder() {
        if (adapter == null) {
            throw new NullPointerException("CloudStorageSDKClient 没有初始化");
        }
        return new UploadParamsV2.Builder()
                .bizId(adapter.getAppId())
                .loginType(adapter.getLoginType())
                .token(adapter.getToken())
                .isPrivate(false)
                .https("1");
    }

    public static Context getContext() {
        // Precondition: setAdapter has stored an adapter; otherwise this throws
        // NullPointerException, because there is no null check here.
        return adapter.getContext();
    }

    /**
     * A null argument is ignored and the earlier adapter stays in place; the return value tells
     * whether the adapter was replaced.
     */
    public static boolean setAdapter(ICloudStorageSDKAdapter adapter) {
        if (adapter != null) {
            CloudStorageSDKClient.adapter = adapter;
            return true;
        }
        return false;
    }

}
