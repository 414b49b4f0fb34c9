/*
 * Feeds the cloud storage SDK a fixed login type and app id, the context passed in at
 * construction, and the account cache's SSO token, read again on each call.
 */
package com.cylavik.im.main.app;

import android.content.Context;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.image.storage.ICloudStorageSDKAdapter;

/**
 * 云存储sdk适配
 */
public class GuaGuaCloudStorageSDKAdapter implements ICloudStorageSDKAdapter {

    private Context context;

    public GuaGuaCloudStorageSDKAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLoginType() {
        return 1;
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getToken() {
        return AccountCacheInfo.getSsoToken();
    }
}
