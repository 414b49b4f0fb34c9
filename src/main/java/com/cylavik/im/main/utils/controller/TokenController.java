/*
 * Process-wide singleton that renews login tokens over HTTP and sends long-link authentication.
 * renewToken posts the refresh token with the device id and device info. On success it stores the
 * new SSO and JWT tokens in AccountCacheInfo and in the current user's data, rebuilds the HTTP
 * headers, stamps the time and notifies the renew listener. updateToken triggers renewal once that
 * stamp is over a week old. authenticate sends the auth request through MarsManager and on failure
 * either opens the logout screen or retries in another token mode.
 */
package com.cylavik.im.main.utils.controller;

import android.content.Context;
import android.content.Intent;

import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.remote.core.push.IAuthListener;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.model.source.remote.task.longlink.AuthTaskHelper;
import com.cylavik.im.main.ui.activity.LogoutActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.DeviceInfoUtils;
import com.cylavik.im.main.utils.HeaderUtils;
import com.cylavik.im.main.utils.PhoneUtils;
import com.cylavik.im.model.local.util.RSAUtils;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.TokenBean;
import com.tencent.mars.xlog.Log;

public class TokenController {

    /**
     * True from sending a renew request until either callback runs; an empty refresh token returns
     * before it is set.
     */
    private boolean renewing;

    private IAuthListener authListener;

    /**
     * Only one listener is kept, replaced by each setter call, and it hears only successful
     * renewals.
     */
    private OnRenewTokenListener renewTokenListener;

    /**
     * Holder class: the instance is built once, by class initialisation, on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        public static final TokenController instance = new TokenController();
    }

    public static TokenController getInstance() {
        return SingletonHolder.instance;
    }

    public IAuthListener getAuthListener() {
        return authListener;
    }

    public void renewToken(String refreshToken) {
        if (CommonUtils.getInstance().isEmptyString(refreshToken)) {
            return;
        }
        renewing = true;
        RemoteDataSourceManager.getInstance().renew("0", refreshToken, AccountCacheInfo.getDeviceId(MainApplication.getInstance()), DeviceInfoUtils.getDeviceInfo(),
                new BusinessApiCallback<TokenBean>() {
                    @Override
                    public void onSuccess(TokenBean tokenBean) {
                        Log.i("TokenController", "续期新token成功：");
                        AccountCacheInfo.setSsoToken(tokenBean.getSsoToken());
                        AccountCacheInfo.setJwtToken(tokenBean.getJwtToken());
                        // Stores the current time in milliseconds; updateToken checks this stamp
                        // against a one-week age.
                        AccountCacheInfo.setCachedUin(System.currentTimeMillis());
                        //修改http请求的header的ssotoken
                        HeaderUtils.initHeaders();
                        // The same tokens also go into the current user's data and the auth token,
                        // so these stores match the cache above.
                        AccountHelper.getInstance().setCurrentUserData("UD_TOKEN_GUAGUA_KEY", tokenBean.getSsoToken());
                        AccountHelper.getInstance().setCurrentUserData("UD_TOKEN_JWTTOKEN_KEY", tokenBean.getJwtToken());
                        AccountHelper.getInstance().updateAuthToken(tokenBean.getSsoToken());
                        renewing = false;
                        if (renewTokenListener != null) {
                            renewTokenListener.onRenewed();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Tokens and the time stamp stay as they were, so the next updateToken
                        // call tries again; the listener is not called.
                        super.onFailure(code, message);
                        renewing = false;
                    }
                });
    }

    public boolean isRenewing() {
        return renewing;
    }

    public void setAuthListener(IAuthListener authListener) {
        this.authListener = authListener;
    }

    public void setRenewTokenListener(OnRenewTokenListener renewTokenListener) {
        this.renewTokenListener = renewTokenListener;
    }

    public interface OnRenewTokenListener {
        void onRenewed();
    }

    private TokenController() {
    }

    /**
     * Does nothing for uin 0 or a null context. isRefreshToken picks which encrypted token
     * RSAUtils supplies, while uin and token are passed through unchanged on retries.
     */
    public void authenticate(final long uin, final String token, final Context context, final boolean isRefreshToken) {
        if (uin == 0 || context == null) {
            return;
        }
        final AuthTaskHelper authHelper = new AuthTaskHelper();
        authHelper.setSuccessRunnable(new Runnable() {
            @Override
            public void run() {
                Log.i("TokenController", "onAuth successfully.");
            }
        }).setFailRunnable(new Runnable() {
            @Override
            public void run() {
                // Checked in order: kicked, then retryWithSecret (a fresh call in refresh-token
                // mode), then retryWithoutSecret (plain mode). Each retry builds a new
                // AuthTaskHelper, and with no flag set nothing more happens.
                Log.i("TokenController", "auth failed.");
                // Another login took over, so LogoutActivity opens with kickout_code 1.
                // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
                if (authHelper.isKicked) {
                    // login in other device
                    Intent intent = new Intent(context, LogoutActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("kickout_code", 1);
                    context.startActivity(intent);
                } else if (authHelper.retryWithSecret) {
                    // 使用refreshtoken过去
                    authenticate(uin, token, context, true);
                } else if (authHelper.retryWithoutSecret) {
                    // 使用token过期
                    authenticate(uin, token, context, false);
                }
            }
        });

        // The device id is read through the application instance, not the passed context.
        MarsManager.sendAuth(authHelper,
                uin,
                token,
                AccountCacheInfo.getSdkVersion(),
                RSAUtils.getInstance().getEncryptedToken(isRefreshToken),
                PhoneUtils.getVersionName(),
                AccountCacheInfo.getDeviceId(MainApplication.getInstance()));
    }

    /**
     * 按缓存时间判断是否需要调用续期接口更新token
     */
    public void updateToken() {
        Log.i("TokenController", "updateToken");
        if (CommonUtils.getInstance().isOlderThanWeek(AccountCacheInfo.getCachedUin())) {
            // The cached JWT token is the one sent as the refresh token.
            renewToken(AccountCacheInfo.getJwtToken());
        }
    }
}
