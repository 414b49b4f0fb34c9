/*
 * Declares the login steps a view can ask for: fetching a captcha id, checking whether a captcha
 * is needed, loading its image, sending the login code and validating the login.
 */
package com.cylavik.im.login.contract;

import com.cylavik.im.login.presenter.Presenter;
import com.cylavik.im.login.remote.callback.RemoteApiCallback;

import java.util.HashMap;

public interface LoginPresenter2 extends Presenter {

    void requestCaptchaId(String userName, String phoneCode, String operationType, int longin_type, String deviceId, String deviceExt);

    /**
     * The result callback lets a caller continue after the check; the implementation accepts null.
     */
    void checkNeedCaptcha(String appId, String username, String devicId, String operationType, String longin_type, int portalType, String latLng, String extParam, RemoteApiCallback<Object> responseCallback);

    void loadCaptchaImage(String captchaId, String operationType);

    void login(String captchaId, String username, String password, String authcode, String operationType, String longin_type, int portalType, String extParam);

    void validateLogin(HashMap<String, Object> staticParams, String source, String operationType);
}
