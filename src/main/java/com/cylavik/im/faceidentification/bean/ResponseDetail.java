/*
 * Serializable holder for the fields of a live-detection signature response: random string, order
 * number, user id, signature, app id, license and ID number. It can be filled either through the
 * no-argument constructor and the setters, or in one step through the all-field constructor.
 */
package com.cylavik.im.faceidentification.bean;

import java.io.Serializable;

public class ResponseDetail implements Serializable {

    private String randomStr; // 随机数
    private String orderNo; // 人脸核身订单号
    private String webankUserId; //微众联网userId
    private String faceAuthSign; //微众联网人脸核身签名

    private String appId; //微众联网appid
    private String license;
    private String idNo; //认证证件号码


    public ResponseDetail() {
    }

    public String getAppId() {
        return appId;
    }

    public String getFaceAuthSign() {
        return faceAuthSign;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getLicense() {
        return license;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRandomStr() {
        return randomStr;
    }

    public String getWebankUserId() {
        return webankUserId;
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFaceAuthSign(String faceAuthSign) {
        this.faceAuthSign = faceAuthSign;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }

    public void setWebankUserId(String webankUserId) {
        this.webankUserId = webankUserId;
    }

    /**
     * All seven parameters are Strings, so swapped arguments still compile; the order is
     * randomStr, orderNo, webankUserId, faceAuthSign, appId, license, idNo.
     */
    public ResponseDetail(String randomStr, String orderNo, String webankUserId, String faceAuthSign, String appId, String license, String idNo) {
        this.randomStr = randomStr;
        this.orderNo = orderNo;
        this.webankUserId = webankUserId;
        this.faceAuthSign = faceAuthSign;
        this.appId = appId;
        this.license = license;
        this.idNo = idNo;
    }
}
