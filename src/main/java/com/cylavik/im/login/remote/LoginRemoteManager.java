/*
 * Wraps the login endpoints of ILoginDataService. On the first getInstance it registers that
 * service with HttpManager against the debug or release base URL and sets the shared request
 * headers. Each public method then forwards its arguments by name to HttpManager.execAsyncRequest,
 * and results arrive only through the given RemoteApiCallback.
 */
package com.cylavik.im.login.remote;

import com.cylavik.im.login.LoginManager;
import com.cylavik.im.login.api.ConverterHelper;
import com.cylavik.im.login.api.ILoginDataService;
import com.cylavik.im.login.remote.callback.RemoteApiCallback;
import com.cylavik.im.login.util.SsoUrlUtil;

import java.util.HashMap;

/**
 * login远程请求管理者
 */

public class LoginRemoteManager {

    private boolean mIsInit = false;

    public static LoginRemoteManager getInstance() {
        // Init runs on the first call only; after that mIsInit is true and the configured instance
        // is returned directly.
        if (!Holder.sInstance.mIsInit) {
            Holder.sInstance.init();
        }
        return Holder.sInstance;
    }

    private static class Holder {
        private static final LoginRemoteManager sInstance = new LoginRemoteManager();
    }

    private LoginRemoteManager() {

    }

    private void init() {
        HttpManager.getInstance().initDataSourceService(SsoUrlUtil.getSsoBaseUrl(LoginManager.getInstance().isDebug()), ILoginDataService.class, ConverterHelper.getDataConverter());

        // Replaces HttpManager's whole header map, so every request through it carries source and
        // sdk-version from here on.
        HashMap<String, String> map = new HashMap<>();
        map.put("source", "Android");
        map.put("sdk-version", "0.5.4");
        HttpManager.getInstance().setHeaderMap(map);

        mIsInit = true;
    }

    public void valid(RemoteApiCallback<Object> callback, String mSid, String uid, String loginId, String clientId, String mode, int loginType,
                      String operateType, String captcha, String validateCode, String mobile, String sourceCode,
                      String verifyType, String operName, Integer expandType, String loginFlag) {
        // Arguments are matched by order and runtime class to the service method named by the
        // string, so the order here must follow its declaration; loginType is boxed to Integer and
        // a null string goes out as an empty string.
        HttpManager.getInstance().execAsyncRequest(ILoginDataService.class.getSimpleName(), "valid", callback, mSid, uid, loginId, clientId, mode, loginType,
                operateType, captcha, validateCode, mobile, sourceCode, verifyType, operName, loginFlag);
    }

    public void sendLoginCode(RemoteApiCallback<Object> callback, String mSid, String uid, String loginId, String clientId, int loginType, int expandType, String loginFlag) {
        // The SDK version from LoginManager is appended as the last argument.
        HttpManager.getInstance().execAsyncRequest(ILoginDataService.class.getSimpleName(), "sendLoginCode", callback, mSid, uid, loginId, clientId, expandType,
                loginFlag, LoginManager.getInstance().getSdkVersion());
    }

    public void captchaBase64(RemoteApiCallback<Object> callback, String captchaId) {
        HttpManager.getInstance().execAsyncRequest(ILoginDataService.class.getSimpleName(), "captchaBase64", callback, captchaId);
    }


    public void sendLoginSlidingBlockCode(RemoteApiCallback<Object> callback, String authId, String uid,String loginId, String mode,
                                          String sourceCode, String operType, String deviceName, String token, int loginType, int expandType, String loginFlag) {
        HttpManager.getInstance().execAsyncRequest(ILoginDataService.class.getSimpleName(), "sendLoginSlidingBlockCode", callback,
                authId, uid, loginId, mode, sourceCode, operType, deviceName, token, expandType, loginFlag,
                LoginManager.getInstance().getSdkVersion());
    }

    public void needcaptcha(RemoteApiCallback<Object> callback, String mode, String uid, String user, int level, int expandType, String loginFlag, String deviceName) {
        // Same reflective lookup: expandType is boxed to Integer and the SDK version goes last.
        HttpManager.getInstance().execAsyncRequest(ILoginDataService.class.getSimpleName(), "needcaptcha", callback, mode, uid, user, expandType, loginFlag, deviceName,LoginManager.getInstance().getSdkVersion());
    }

    public void getCaptchaId(RemoteApiCallback<Object> callback, String uid, String sid, int size, String expandType, String loginFlag) {
        // size is boxed to Integer for the method lookup.
        HttpManager.getInstance().execAsyncRequest(ILoginDataService.class.getSimpleName(), "getCaptchaId", callback, uid, sid, size, expandType, loginFlag,LoginManager.getInstance().getSdkVersion());
    }


}
