/*
 * Keeps ad display settings (a show timestamp and three string values) in the current user's
 * preference file through PreferenceManager. Every accessor looks up the file with
 * AccountCacheInfo.getCurrentUserFile() when it is called, so values follow whichever user is
 * current at that moment. Each getter reads the same key its setter writes, and one shared
 * instance serves all callers.
 */
package com.cylavik.im.main.model.source.local.sharedpreferences;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

/**
 * 广告配置的一些数据缓存
 */
public class AdConfigCacheUtils {
    private AdConfigCacheUtils() {

    }

    /**
     * The instance is built when the holder class is first initialized, which happens on the first
     * call here; JVM class initialization creates it only once, even with concurrent callers.
     */
    public static AdConfigCacheUtils getInstance() {
        return AdConfigCacheHolder.getInstance();
    }

    private static class AdConfigCacheHolder {
        private static AdConfigCacheUtils instance = new AdConfigCacheUtils();

        static AdConfigCacheUtils getInstance() {
            return instance;
        }
    }

    /**
     * Stored as a raw long in whatever unit the caller passes, and getShowAdTime returns it
     * unchanged.
     */
    public void setShowAdTime(long showAdTime) {
        PreferenceManager.getInstance().putLong(AccountCacheInfo.getCurrentUserFile(),
                                              "showAdTime", showAdTime);
    }

    public long getShowAdTime() {
        return PreferenceManager.getInstance().getLong(AccountCacheInfo.getCurrentUserFile(),
                                                      "showAdTime");
    }

    /**
     * Stored exactly as given; no parsing or range check happens here, and the same applies to the
     * other string settings.
     */
    public void setStaySecond(String staySecond) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(),
                                                  "staySecond", staySecond);
    }

    public String getStaySecond() {
        return PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(),
                                                        "staySecond");
    }

    public void setForceDisplay(String forceDisplay) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(),
                                                  "forceDisplay", forceDisplay);
    }

    public String getForceDisplay() {
        return PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(),
                                                        "forceDisplay");
    }

    public void setForceStaySecond(String forceStaySecond) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(),
                                                  "forceStaySecond",
                                                  forceStaySecond);
    }

    public String getForceStaySecond() {
        return PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(),
                                                        "forceStaySecond");
    }

}
