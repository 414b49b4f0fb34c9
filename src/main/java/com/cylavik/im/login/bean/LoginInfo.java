package com.cylavik.im.login.bean;

import java.io.Serializable;

/**
 * Result of an SSO login, handed back to the caller as the "loginInfo" extra.
 */
public class LoginInfo implements Serializable {
    private boolean status;
    private String token;
    private UserInfo userInfo;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The signed-in user as the SSO reply describes it. account_type and tenant_id can also be
     * set under their camel-case names.
     */
    public class UserInfo implements Serializable {
        private String fullname;
        private String email;
        private String user_id;
        private String username;
        private String is_ehr;
        private String person_type;
        private String account_type;
        private String tenant_id;
        private String extra_user_info;
        private boolean is_same_device;

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getIs_ehr() {
            return is_ehr;
        }

        public void setIs_ehr(String is_ehr) {
            this.is_ehr = is_ehr;
        }

        public String getPerson_type() {
            return person_type;
        }

        public void setPerson_type(String person_type) {
            this.person_type = person_type;
        }

        public String getAccount_type() {
            return account_type;
        }

        public void setAccount_type(String account_type) {
            this.account_type = account_type;
        }

        public String getTenant_id() {
            return tenant_id;
        }

        public void setTenant_id(String tenant_id) {
            this.tenant_id = tenant_id;
        }

        public String getExtra_user_info() {
            return extra_user_info;
        }

        public void setExtra_user_info(String extra_user_info) {
            this.extra_user_info = extra_user_info;
        }

        public boolean getIs_same_device() {
            return is_same_device;
        }

        public void setIs_same_device(boolean is_same_device) {
            this.is_same_device = is_same_device;
        }

        public void setTenantId(String tenantId) {
            this.tenant_id = tenantId;
        }

        public void setAccountType(String accountType) {
            this.account_type = accountType;
        }
    }
}
