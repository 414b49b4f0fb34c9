/*
 * Holds six strings through plain accessors, with separate Android and iOS values for the open
 * page and the app link plus openType and paramter; no code here chooses between the platform
 * values.
 */
package com.cylavik.im.model.remote.bean;

public class QrCodeBean {

    private String openType;
    private String androidOpenPage;
    private String iosOpenPage;
    private String appLinkAndroid;
    private String appLinkIos;
    /**
     * The field, getter and setter all use this spelling, so renaming the field means updating
     * both accessors with it.
     */
    private String paramter;

    public String getAndroidOpenPage() {
        return androidOpenPage;
    }

    public String getAppLinkAndroid() {
        return appLinkAndroid;
    }

    public String getAppLinkIos() {
        return appLinkIos;
    }

    public String getIosOpenPage() {
        return iosOpenPage;
    }

    public String getOpenType() {
        return openType;
    }

    public String getParamter() {
        return paramter;
    }

    public void setAndroidOpenPage(String androidOpenPage) {
        this.androidOpenPage = androidOpenPage;
    }

    public void setAppLinkAndroid(String appLinkAndroid) {
        this.appLinkAndroid = appLinkAndroid;
    }

    public void setAppLinkIos(String appLinkIos) {
        this.appLinkIos = appLinkIos;
    }

    public void setIosOpenPage(String iosOpenPage) {
        this.iosOpenPage = iosOpenPage;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setParamter(String paramter) {
        this.paramter = paramter;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, quoting each value; a null field appears as
        // null inside the quotes.
        return "QrCodeBean{" +
                "openType='" + openType + '\'' +
                ", androidOpenPage='" + androidOpenPage + '\'' +
                ", iosOpenPage='" + iosOpenPage + '\'' +
                ", appLinkAndroid='" + appLinkAndroid + '\'' +
                ", appLinkIos='" + appLinkIos + '\'' +
                ", paramter='" + paramter + '\'' +
                '}';
    }
}
