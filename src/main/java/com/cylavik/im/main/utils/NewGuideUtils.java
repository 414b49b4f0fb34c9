/*
 * Records which onboarding guides have been shown, storing flags through PreferenceManager in two
 * ways. The combined sms-or-phone flag lives in "config_file"; it is read once into memory when
 * the lazily created singleton is built, and written through at most once when marked. The
 * drawable, phone and sms flags live in the current user's preference file, which is looked up on
 * every read and write, with true passed as the default.
 */
package com.cylavik.im.main.utils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

//首次启动标识  使用Preferences
public class NewGuideUtils {

    private boolean smsOrPhoneGuideShown;

    private NewGuideUtils() {
        smsOrPhoneGuideShown = PreferenceManager.getInstance().getBoolean("config_file", "sms_or_phone_guide");
    }

    public static NewGuideUtils getInstance() {
        return Holder.getInstance();
    }

    public boolean isDrawableGuideShown() {
        return PreferenceManager.getInstance().getBooleanOrDefault(AccountCacheInfo.getCurrentUserFile(), "guagua_drawable_guide", true);
    }

    public boolean isPhoneGuideShown() {
        return PreferenceManager.getInstance().getBooleanOrDefault(AccountCacheInfo.getCurrentUserFile(), "guagua_phone_guide", true);
    }

    public boolean isSmsGuideShown() {
        return PreferenceManager.getInstance().getBooleanOrDefault(AccountCacheInfo.getCurrentUserFile(), "guagua_sms_guide", true);
    }

    /**
     * 本地缓存的引导标识
     *
     * @param key 引导的key
     */
    public boolean isGuideShown(String key) {
        // Only "sms_or_phone_guide" is backed by state; any other key reports false.
        if ("sms_or_phone_guide".equals(key)) {
            return smsOrPhoneGuideShown;
        }
        return false;
    }

    public void markGuideShown(String key) {
        // Writes only on the first mark, so repeated calls cause no further preference writes.
        // Other keys are ignored.
        if ("sms_or_phone_guide".equals(key) && !smsOrPhoneGuideShown) {
            smsOrPhoneGuideShown = true;
            PreferenceManager.getInstance().putBoolean("config_file", "sms_or_phone_guide", true);
        }
    }

    public void setDrawableGuideShown(boolean isShown) {
        PreferenceManager.getInstance().putBoolean(AccountCacheInfo.getCurrentUserFile(), "guagua_drawable_guide", isShown);
    }

    public void setPhoneGuideShown(boolean isShown) {
        PreferenceManager.getInstance().putBoolean(AccountCacheInfo.getCurrentUserFile(), "guagua_phone_guide", isShown);
    }

    public void setSmsGuideShown(boolean isShown) {
        PreferenceManager.getInstance().putBoolean(AccountCacheInfo.getCurrentUserFile(), "guagua_sms_guide", isShown);
    }

    /**
     * Holder defers building the singleton, and with it the preference read, until getInstance is
     * first called. Class initialization makes that creation happen once.
     */
    private static class Holder {
        private static final NewGuideUtils INSTANCE = new NewGuideUtils();

        static NewGuideUtils getInstance() {
            return INSTANCE;
        }
    }
}
