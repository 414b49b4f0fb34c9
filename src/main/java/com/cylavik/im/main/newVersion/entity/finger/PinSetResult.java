/*
 * Holds the fields of a PIN-setting response and can flatten them into a string map. Several
 * getters turn null into an empty string, but getCode, getInfo and getStatus return the raw value.
 * getMap fills one stored map in place, so every caller shares the same map object.
 */
package com.cylavik.im.main.newVersion.entity.finger;

import java.util.HashMap;

public class PinSetResult {

    private String avatarUrl;
    private String code;
    private String info;
    /**
     * Created on the first getMap call or supplied through setMap. getMap writes into it in place,
     * so a map passed to setMap is changed by later getMap calls.
     */
    private HashMap<String, String> map;
    private int otherLogined;
    private String sig;
    private String status;
    private String statusData;
    private String tokenDate;
    private String userKey;

    public String getAvatarUrl() {
        return avatarUrl ==null ?"":avatarUrl;
    }

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Rewrites the nine keys from the current fields on every call, so setter changes show up on
     * the next call. Other keys already in the map stay alongside them.
     */
    public HashMap<String, String> getMap() {
        if(null==map){
            map = new HashMap<>();
        }
        // Values are put raw, not through the null-safe getters, so an unset field appears as a
        // null value rather than an empty string.
        map.put("statusData",statusData);
        map.put("userKey",userKey);
        map.put("avatarUrl",avatarUrl);
        // String concatenation turns the int into text: 1 becomes "1", and the unset default
        // becomes "0".
        map.put("otherLogined",otherLogined+"");
        map.put("sig",sig);
        map.put("tokenDate",tokenDate);
        map.put("status",status);
        map.put("code",code);
        map.put("info",info);
        return map;
    }

    public int getOtherLogined() {
        return otherLogined;
    }

    public String getSig() {
        return sig ==null?"":sig;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusData() {
        return statusData ==null?"":statusData;
    }

    public String getTokenDate() {
        return tokenDate ==null?"":tokenDate;
    }

    public String getUserKey() {
        return userKey ==null ?"":userKey;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    public void setOtherLogined(int otherLogined) {
        this.otherLogined = otherLogined;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusData(String statusData) {
        this.statusData = statusData;
    }

    public void setTokenDate(String tokenDate) {
        this.tokenDate = tokenDate;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }



}
