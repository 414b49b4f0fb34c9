/*
 * Request body for setting up a VPN connection, bundling device, user, location and credential
 * fields as strings that callers fill through setters. It is Serializable so instances can go
 * where Java serialization is used, and its toString keeps both credential fields out of the
 * printed text.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

public class VPNConnectInfoReqDTO implements Serializable {
    private String connetc_reason;
    private String device_id;
    private String dynamic_password;
    private String emplId;
    /**
     * Held as one string; its format is whatever the caller supplies, since nothing here parses or
     * checks it.
     */
    private String gps;
    private String sso_token;
    private String terminal_type;
    private String user_id;

    public String getConnetc_reason() {
        return connetc_reason;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDynamic_password() {
        return dynamic_password;
    }

    public String getEmplId() {
        return emplId;
    }

    public String getGps() {
        return gps;
    }

    public String getSso_token() {
        return sso_token;
    }

    public String getTerminal_type() {
        return terminal_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setConnetc_reason(String connetc_reason) {
        this.connetc_reason = connetc_reason;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDynamic_password(String dynamic_password) {
        this.dynamic_password = dynamic_password;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setSso_token(String sso_token) {
        this.sso_token = sso_token;
    }

    public void setTerminal_type(String terminal_type) {
        this.terminal_type = terminal_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // sso_token and dynamic_password are always printed as '***', even when they are null, so
        // the output cannot show whether a credential was set; the label reads VPNReqDTO rather
        // than the class name.
        return "VPNReqDTO{" +
                "device_id='" + device_id + '\'' +
                ", terminal_type='" + terminal_type + '\'' +
                ", sso_token='***'" +
                ", emplId='" + emplId + '\'' +
                ", user_id='" + user_id + '\'' +
                ", connetc_reason='" + connetc_reason + '\'' +
                ", gps='" + gps + '\'' +
                ", dynamic_password='***'" +
                '}';
    }
}
