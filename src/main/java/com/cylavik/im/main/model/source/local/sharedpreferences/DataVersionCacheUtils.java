/*
 * Keeps per-account version numbers for menu, welcome and control data, two update flags and a
 * home host string, all in the preference file named by AccountCacheInfo.getUserKey(). The key is
 * looked up on every call, so after an account switch the getters read the new account's values.
 * Each getter reads exactly the key its setter writes, and a single shared instance serves all
 * callers.
 */
package com.cylavik.im.main.model.source.local.sharedpreferences;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

/**
 * 核心数据版本信息的各个缓存
 */
public class DataVersionCacheUtils {
    private DataVersionCacheUtils() {

    }

    /**
     * Fetched on every call, so writes land in whichever account's file is current at that moment.
     */
    private String getAccountKey() {
        return AccountCacheInfo.getUserKey();
    }

    /**
     * The single instance is created on the first call, when the nested holder class is
     * initialized.
     */
    public static DataVersionCacheUtils getInstance() {
        return DataVersionCacheHolder.getInstance();
    }

    private static class DataVersionCacheHolder {
        private static DataVersionCacheUtils instance = new DataVersionCacheUtils();

        static DataVersionCacheUtils getInstance() {
            return instance;
        }
    }

    /**
     * False is passed as the default, so no drawer update is signalled until
     * setNeedUpdateDrawer(true) has been stored.
     */
    public boolean isNeedUpdateDrawer() {
        return PreferenceManager.getInstance().getBooleanOrDefault(getAccountKey(),
                                                        "key_app_need_update_drawer",false);
    }

    public void setNeedUpdateDrawer(boolean needUpdateDrawerV) {
        PreferenceManager.getInstance().putBoolean(getAccountKey(),
                                                  "key_app_need_update_drawer",
                                                  needUpdateDrawerV);
    }

    /**
     * Read with plain getInt and no explicit default, so an unset version comes back as whatever
     * PreferenceManager returns for a missing int; the welcome and control versions behave the
     * same way.
     */
    public int getDataMenuVersion() {
        return PreferenceManager.getInstance().getInt(getAccountKey(),
                                                     "key_data_menu_version");
    }

    public void setDataMenuVersion(int currentVersion) {
        PreferenceManager.getInstance().putInt(getAccountKey(),
                                              "key_data_menu_version",
                                              currentVersion);
    }

    public int getDataWelcomeVersion() {
        return PreferenceManager.getInstance().getInt(getAccountKey(),
                                                     "key_data_welcome_version");
    }

    public void setDataWelcomeVersion(int currentVersion) {
        PreferenceManager.getInstance().putInt(getAccountKey(),
                                              "key_data_welcome_version", currentVersion);
    }

    /**
     * Defaults to false in the same way as the drawer flag, until a true value is written.
     */
    public boolean isNewVersionAvailable() {
        return PreferenceManager.getInstance().getBooleanOrDefault(getAccountKey(),
                                                        "key_app_has_new_version",
                                                        false);
    }

    public void setNewVersionAvailable(boolean newVersionV) {
        PreferenceManager.getInstance().putBoolean(getAccountKey(), "key_app_has_new_version",
                                                  newVersionV);
    }

    public int getDataControlVersion() {
        return PreferenceManager.getInstance().getInt(getAccountKey(), "key_data_control_version");
    }

    public void setDataControlVersion(int currentVersion) {
        PreferenceManager.getInstance().putInt(getAccountKey(), "key_data_control_version", currentVersion);
    }

    /**
     * Stored and returned as given; no format check is made on the host here.
     */
    public String getAppHomeHost() {
        return PreferenceManager.getInstance().getString(getAccountKey(), "key_app_home_host");
    }

    public void setAppHomeHost(String appHomeBaseHost) {
        PreferenceManager.getInstance().putString(getAccountKey(), "key_app_home_host", appHomeBaseHost);
    }

}
