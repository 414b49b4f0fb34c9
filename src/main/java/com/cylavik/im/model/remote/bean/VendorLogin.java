/*
 * Pairs a session token with a nested user record (id, login name and full name), both filled from
 * one login reply. Either part is null when its key is absent.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class VendorLogin implements Serializable {
    private UserInfo userInfo;
    private String token;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The nested record has only getters, so its three strings come solely from deserialization;
     * user_id keeps the key's underscore spelling.
     */
    public static class UserInfo implements Serializable {
        private String user_id;
        private String username;
        private String fullname;

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getFullname() {
            return fullname;
        }
    }
}
