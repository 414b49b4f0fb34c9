/*
 * Receives presenter results: captcha image and state, allowed login styles, countdown start,
 * reload requests, the finished LoginInfo, and typed errors.
 */
package com.cylavik.im.login.contract;

import android.graphics.Bitmap;

import com.cylavik.im.login.bean.LoginInfo;

public interface LoginView extends BaseView<LoginPresenter2>{
    void showCaptchaImg(Bitmap result);
    void showCaptcha(int result);
    void showStyle(String supportType);
    void startCountDown();
    void reLoad(String type,int power);
    void loginDone(LoginInfo result);
    void loginError(int type,int code,String result);

}
