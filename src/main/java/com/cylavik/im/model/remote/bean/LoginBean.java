/*
 * Holds a login result: the user's profile in the nested UserInfo, two separate token fields and a
 * password field. These are plain fields with accessors. The outer setters let callers replace the
 * profile or the tokens after parsing.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class LoginBean implements Serializable {
    private UserInfo userInfo;
    private String token;
    /**
     * password has a getter but no setter, so it is set only when Gson fills it from the reply.
     */
    private String password;
    private String jwtToken;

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

    public String getPassword() {
        return password;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    /**
     * UserInfo has getters only, and its snake_case field names bind straight to snake_case JSON
     * keys, so its values come only from Gson.
     */
    public static class UserInfo implements Serializable {
        private String user_id;
        private String username;
        private String fullname;
        private String person_type;

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getFullname() {
            return fullname;
        }

        public String getPerson_type() {
            return person_type;
        }
    }
}
