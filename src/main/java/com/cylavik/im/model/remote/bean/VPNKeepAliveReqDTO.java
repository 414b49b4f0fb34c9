/*
 * Request body for keeping an existing VPN connection alive, naming it by connect_id alongside the
 * token, user and dynamic password fields that VPNConnectInfoReqDTO also carries; all are plain
 * strings set through setters.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

public class VPNKeepAliveReqDTO implements Serializable {
    /**
     * Every field defaults to null, and a null field is printed as null by toString.
     */
    private String sso_token;
    private String emplId;
    private String user_id;
    /**
     * Links this keep-alive to a connection; the class itself does not check that it is set.
     */
    private String connect_id;
    private String dynamic_password;

    public String getConnect_id() {
        return connect_id;
    }

    public String getDynamic_password() {
        return dynamic_password;
    }

    public String getEmplId() {
        return emplId;
    }

    public String getSso_token() {
        return sso_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setConnect_id(String connect_id) {
        this.connect_id = connect_id;
    }

    public void setDynamic_password(String dynamic_password) {
        this.dynamic_password = dynamic_password;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public void setSso_token(String sso_token) {
        this.sso_token = sso_token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "VPNKeepAliveReqDTO{" +
                "sso_token='" + sso_token + '\'' +
                ", emplId='" + emplId + '\'' +
                ", user_id='" + user_id + '\'' +
                ", connect_id='" + connect_id + '\'' +
                ", dynamic_password='" + dynamic_password + '\'' +
                '}';
    }
}
