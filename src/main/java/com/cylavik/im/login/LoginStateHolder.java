/*
 * Keeps one login state record for the process, set through setInfo and queried by the two checks
 * below. Until setInfo is called, or after it is given null, both checks return false.
 */
package com.cylavik.im.login;

public class LoginStateHolder {
    private LoginStateInfo info;

    private static class StateHolder {
        private static final LoginStateHolder instance = new LoginStateHolder();
    }

    private LoginStateHolder() {
    }

    public void setInfo(LoginStateInfo info) {
        this.info = info;
    }

    public static LoginStateHolder getInstance() {
        return StateHolder.instance;
    }
    /**
     * True only when the stored code and account are both present and equal the arguments. The
     * stored Integer is unboxed for the == comparison, and a null account argument never matches.
     */
    public boolean matches(int code, String account){
        return info != null && info.getCode() != null && info.getAccount() != null && code == info.getCode() && info.getAccount().equals(account);
    }
    public boolean isReady(){
        // A null enabled flag counts as not ready, the same as false.
        if(info == null || info.getEnabled() == null) return false;
        return info.getEnabled();
    }
    public static class LoginStateInfo{
        private Integer code;
        private String account;
        private Integer type;
        private Boolean enabled;

        public LoginStateInfo(Integer code, String account, Integer type, Boolean enabled){
            this.code = code;
            this.account = account;
            this.type = type;
            this.enabled = enabled;
        }
        public Boolean getEnabled() {
            return enabled;
        }

        public String getAccount() {
            return account;
        }

        public Integer getCode() {
            return code;
        }
    }
}
