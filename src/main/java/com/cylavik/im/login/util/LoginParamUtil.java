/*
 * Builds the parameter map sent with a login request and reads typed values back out of such maps.
 * Most entries come from the LoginManager singleton, from the caller's credentials, or from a
 * device description joined with pipes. expires and nonce are generated anew on each call.
 */
package com.cylavik.im.login.util;

import android.content.Context;

import com.cylavik.im.login.LoginManager;

import java.util.HashMap;

public class LoginParamUtil {

    public static int getIntValue(HashMap<String, Object> paramMap, String key) {
        // A missing or null key gives 0. A value that is not an Integer throws ClassCastException.
        return paramMap.get(key) == null ? 0 : (Integer) paramMap.get(key);
    }

    public static String getStringValue(HashMap<String, Object> paramMap, String key) {
        // String.valueOf turns a missing key into the text "null", not a null reference.
        return String.valueOf(paramMap.get(key));
    }

    public static HashMap<String, Object> buildLoginParams(Context context,
                                                           String userName, String userPwd,
                                                           String captcha, String msgCaptcha,
                                                           String loginType, int operationType) {
        HashMap<String, Object> authParams = new HashMap<>();
        authParams.put("captchaId", LoginManager.getInstance().getCaptchaId());
        authParams.put("username", userName);
        authParams.put("password", userPwd);
        authParams.put("loginvcode", captcha);
        authParams.put("phoneCode", msgCaptcha);
        authParams.put("loginType", LoginManager.getInstance().getLoginType());
        authParams.put("deviceId", LoginManager.getInstance().getDeviceId());
        authParams.put("deviceExt",  getDeviceInfo(context));
        // The loginType argument is stored under "extParam", while the "loginType" entry itself
        // comes from LoginManager.
        authParams.put("extParam", loginType);
        authParams.put("appkey", LoginManager.getInstance().getAppkey());
        // expires is Unix time in seconds plus 60. For example, 1700000000123 ms gives
        // "1700000060".
        authParams.put("expires", "" + (System.currentTimeMillis() / 1000 + 60));
        authParams.put("nonce", AppInstallUtil.generateNonce());
        authParams.put("version", LoginManager.getInstance().getSdkVersion());

        return authParams;
    }

    public static String getDeviceInfo(Context context) {
        StringBuilder deviceInfoBuilder = new StringBuilder();
        // The result has the form model|osVersion|appVersion|channel, with no trailing separator.
        deviceInfoBuilder.append(AppInstallUtil.getDeviceModel()).append("|");
        deviceInfoBuilder.append(AppInstallUtil.getOsVersion()).append("|");
        deviceInfoBuilder.append(AppInstallUtil.getAppVersion(context)).append("|");
        deviceInfoBuilder.append(AppInstallUtil.getAppChannel(context));
        return deviceInfoBuilder.toString();
    }

}
