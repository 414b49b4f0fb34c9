/*
 * Supplies the app id, login type, token and Context that CloudStorageSDKClient reads.
 */
package com.cylavik.im.image.storage;

import android.content.Context;

public interface ICloudStorageSDKAdapter {
    String getAppId();
    int getLoginType();
    String getToken();
    Context getContext();
}
