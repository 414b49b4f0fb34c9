// Stand-in for the Weibo SDK's WBAPIFactory (Weibo open SDK, not served): a plain stand-in. The
// Weibo app is not installed here, so a share goes nowhere (and is logged), and any result handed
// back is reported to the callback as an error.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {

    private static final String TAG = "WBAPI";

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private AuthInfo authInfo;
            private boolean loggerEnable;

            @Override
            public void registerApp(Context ctx, AuthInfo info) {
                authInfo = info;
            }

            @Override
            public void setLoggerEnable(boolean enable) {
                loggerEnable = enable;
            }

            @Override
            public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
                if (loggerEnable) {
                    Log.i(TAG, "Weibo is not installed; share not sent (app key "
                            + (authInfo == null ? null : authInfo.getAppKey()) + ")");
                }
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                if (callback != null) {
                    callback.onError(new UiError(-1, "Weibo is not installed", null));
                }
            }
        };
    }
}
