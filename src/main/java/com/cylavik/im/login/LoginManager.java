/*
 * Holds process-wide login configuration in one lazily created instance: device identity, login
 * and captcha types, app credentials, supported login types, UI style and behaviour flags. Callers
 * fill it through setters, many of which return the instance so calls can be chained, and other
 * code reads the values back through the getters. The five title and background setters share one
 * ItemStyle and create it on first use, so they can be called in any order. setStyle replaces that
 * object as a whole. No value is validated: loginType and captchaType start at -1, and
 * defaultType, supportType and style start at null until set.
 */
package com.cylavik.im.login;

import android.graphics.drawable.Drawable;

import com.cylavik.im.login.model.ItemStyle;

public class LoginManager {
    private String deviceId = "";
    private int loginType = -1;
    private String deviceExt = "";
    private int captchaType = -1;
    private String bindUserName = "";
    //验证码ID
    private String captchaId = "";
    private boolean useDynamicPwd = false;
    private String appkey = "";
    private String appsecret = "";
    private String defaultType;
    private String supportType;
    private ItemStyle style;
    private boolean debug = false;
    private int userNameType;
    private boolean useDefault = true;
    private boolean loginDoneFinish = false;

    private String extParam = "";
    private String latLng = "";
    /**
     * Holder idiom: the JVM initialises this nested class, and so creates the single instance,
     * only on the first getInstance call. Class initialisation runs once even if several threads
     * make that first call together.
     */
    private static class ManagerHolder{
        private static final LoginManager instance = new LoginManager();
    }

    public static LoginManager getInstance(){
        return ManagerHolder.instance;
    }
    public String getSdkVersion(){
        return "1.1.0";
    }

    public LoginManager setUserNameType(int type) {
        this.userNameType = type;
        return this;
    }

    public int getUserNameType() {
        return userNameType;
    }
    public LoginManager setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public LoginManager setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    /**
     * Sets the same two fields as setDeviceId and setLoginType, but returns nothing, so it cannot
     * start a chain.
     */
    public void init(String deviceId, int loginType){
        this.deviceId = deviceId;
        this.loginType = loginType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getDeviceExt() {
        return deviceExt;
    }

    public LoginManager setDeviceExt(String deviceExt) {
        this.deviceExt = deviceExt;
        return this;
    }

    public String getExtParam() {
        return extParam;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    public String getLatLng() {
        return latLng;
    }

    public void setLatLng(String latLng) {
        this.latLng = latLng;
    }

    public String getBindUserName() {
        return bindUserName;
    }

    public void setBindUserName(String bindUserName) {
        this.bindUserName = bindUserName;
    }

    public boolean isUseDynamicPwd() {
        return useDynamicPwd;
    }

    public void setUseDynamicPwd(boolean useDynamicPwd) {
        this.useDynamicPwd = useDynamicPwd;
    }

    public LoginManager setAppkey(String appkey) {
        this.appkey = appkey;
        return this;
    }

    public String getAppkey() {
        return appkey;
    }

    public LoginManager setAppsecret(String appsecret) {
        this.appsecret = appsecret;
        return this;
    }

    public String getAppsecret() {
        return appsecret;
    }

    public LoginManager setDefaultType(String defaultType) {
        this.defaultType = defaultType;
        return this;
    }

    public String getDefaultType() {
        return defaultType;
    }

    public LoginManager setSupportType(String supportType) {
        this.supportType = supportType;
        return this;
    }

    public String getSupportType() {
        return supportType;
    }

    /**
     * Despite the name, the value is stored as the style's height, so code reading getStyle finds
     * it there. The style is created here if no other setter or setStyle has made one yet.
     */
    public LoginManager setTitleColor(int resId) {

        if (style == null) {
            style = new ItemStyle();
        }
        style.setHeight(resId);
        return this;
    }

    /**
     * The value is stored as the style's width.
     */
    public LoginManager setTitleSize(int resId) {

        if (style == null) {
            style = new ItemStyle();
        }
        style.setWidth(resId);
        return this;
    }

    /**
     * The value is stored as the style's padding.
     */
    public LoginManager setBackGroundColor(int resId) {

        if (style == null) {
            style = new ItemStyle();
        }
        style.setPadding(resId);
        return this;
    }
    /**
     * The drawable is stored as the style's icon.
     */
    public LoginManager setBackGround(Drawable drawable) {

        if (style == null) {
            style = new ItemStyle();
        }
        style.setIcon(drawable);
        return this;
    }
    /**
     * The title is stored as the style's text.
     */
    public LoginManager setTitle(String title) {

        if (style == null) {
            style = new ItemStyle();
        }
        style.setText(title);
        return this;
    }

    public LoginManager setCaptchaType(int captchaType) {
        this.captchaType = captchaType;
        return this;
    }

    public int getCaptchaType() {
        return captchaType;
    }
    public LoginManager setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
        return this;
    }

    public void setDebug(boolean debug){
        this.debug = debug;
    }
    public String getCaptchaId() {
        return captchaId;
    }
    public ItemStyle getStyle(){
        return style;
    }
    /**
     * Replaces the shared style. Passing null discards every earlier style value, and the next
     * style setter then starts from a fresh ItemStyle.
     */
    public void setStyle(ItemStyle style){
        this.style = style;
    }
    /**
     * Private, so getInstance is the only way to get a LoginManager.
     */
    private LoginManager() {
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    public void setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
    }

    public boolean isLoginDoneFinish() {
        return loginDoneFinish;
    }

    public void setLoginDoneFinish(boolean loginDoneFinish) {
        this.loginDoneFinish = loginDoneFinish;
    }
}
