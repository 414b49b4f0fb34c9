/*
 * Stores the signed-in employee's profile fields (gender, name, avatar URL, department, email and
 * id) as strings in the current user's preference file. Each accessor looks up that file through
 * AccountCacheInfo.getCurrentUserFile() when it is called, so the values follow the active user.
 * Every getter reads its setter's key through getStringOrDefault, passing the empty string as the
 * default.
 */
package com.cylavik.im.main.model.source.local.sharedpreferences;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

/**
 * 雇员自己的信息管理类
 */
public class EmplUserInfoCacheUtils {
    private EmplUserInfoCacheUtils() {

    }

    /**
     * The single shared instance is created once, when the nested holder class is first
     * initialized.
     */
    public static EmplUserInfoCacheUtils getInstance() {
        return EmplUserInfoCacheHolder.getInstance();
    }

    private static class EmplUserInfoCacheHolder {
        private static EmplUserInfoCacheUtils instance = new EmplUserInfoCacheUtils();

        static EmplUserInfoCacheUtils getInstance() {
            return instance;
        }
    }

    public void setGender(String gender) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(),
                                                  "key_empl_user_gender", gender);
    }

    public void setUserName(String userName) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(),
                                                  "key_empl_user_name", userName);
    }

    /**
     * Passes "" as the default for a name that was never stored, in the same way as the other
     * getters in this class.
     */
    public String getUserName() {
        return PreferenceManager.getInstance().getStringOrDefault(AccountCacheInfo.getCurrentUserFile(),
                                                        "key_empl_user_name", "");
    }

    public void setAvatarUrl(String url) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(),
                                                  "key_empl_user_avatar_url", url);
    }

    public String getAvatarUrl() {
        return PreferenceManager.getInstance().getStringOrDefault(AccountCacheInfo.getCurrentUserFile(),
                                                        "key_empl_user_avatar_url", "");
    }

    public void setDeptName(String deptName) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(),
                                                  "key_empl_user_dept_name", deptName);
    }

    public String getDeptName() {
        return PreferenceManager.getInstance().getStringOrDefault(AccountCacheInfo.getCurrentUserFile(),
                                                        "key_empl_user_dept_name", "");
    }

    public void setEmail(String email) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(),
                                                  "key_empl_user_email", email);
    }

    public String getEmail() {
        return PreferenceManager.getInstance().getStringOrDefault(AccountCacheInfo.getCurrentUserFile(),
                                                                         "key_empl_user_email", "");
    }

    /**
     * The id is kept as a string; no numeric parsing or validation happens here.
     */
    public void setUserId(String userId) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), "key_empl_user_id", userId);
    }

    public String getUserId() {
        return PreferenceManager.getInstance().getStringOrDefault(AccountCacheInfo.getCurrentUserFile(),
                                                        "key_empl_user_id", "");
    }

}
