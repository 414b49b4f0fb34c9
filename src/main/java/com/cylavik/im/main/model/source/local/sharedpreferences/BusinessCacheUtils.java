/*
 * Caches per-account business state through PreferenceManager: flags, timestamps, tokens,
 * recent-app and search lists, and serialized beans. Most accessors use the preference file named
 * by AccountCacheInfo.getUserKey(), looked up again on every call, while login type, new-employee
 * data, the guagua id and the vendor login go to fixed file names shared by all accounts. Many
 * object values pass through saveCache and getCachedObject under keys built from the current uin
 * plus a suffix. The add methods read a stored collection, change it in memory and write the whole
 * collection back, so only the final write persists the change.
 */
package com.cylavik.im.main.model.source.local.sharedpreferences;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.newVersion.entity.data.RedDot;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.bean.BannersBean;
import com.cylavik.im.model.remote.bean.EncryptionFactor;
import com.cylavik.im.model.remote.bean.StaffAppBean;
import com.cylavik.im.model.remote.bean.StaffDeptBean;
import com.cylavik.im.model.remote.bean.StaffObserverBean;
import com.cylavik.im.model.remote.bean.VendorLogin;
import com.cylavik.im.model.remote.bean.Workspace3Apps;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class BusinessCacheUtils {
    private BusinessCacheUtils() {
    }

    /**
     * Fetched on every call rather than cached, so each accessor reads and writes the file of
     * whichever account is current at that moment.
     */
    private String getAccountKey() {
        return AccountCacheInfo.getUserKey();
    }

    private static class BusinessCachedUtilHolder {
        private static BusinessCacheUtils instance = new BusinessCacheUtils();

        static BusinessCacheUtils getInstance() {
            return instance;
        }
    }
    /**
     * One shared instance, created once when the nested holder class is first initialized.
     */
    public static BusinessCacheUtils getInstance() {
        return BusinessCachedUtilHolder.getInstance();
    }

    public void setChatIdAndNum(String chatIdAndNum) {
        PreferenceManager.getInstance().putString(getAccountKey(), "chatId_and_num", chatIdAndNum);
    }

    public String getChatIdAndNum() {
        return PreferenceManager.getInstance().getString(getAccountKey(), "chatId_and_num");
    }

    /**
     * Each event has its own key, "last_event_" followed by the name; for example, "sync" is
     * stored under "last_event_sync", so distinct names never share a slot.
     */
    public void setLastEventTime(String eventName, long timeInMillis) {
        PreferenceManager.getInstance().putLong(getAccountKey(),
                                               "last_event_" + eventName, timeInMillis);
    }

    public long getLastEventTime(String eventName) {
        return PreferenceManager.getInstance().getLong(getAccountKey(), "last_event_" + eventName);
    }

    public void setChatFragmentConvId(long convId) {
        PreferenceManager.getInstance().putLong(getAccountKey(), "chat_fragment_conv_id", convId);
    }

    public long getChatFragmentConvId() {
        return PreferenceManager.getInstance().getLong(getAccountKey(), "chat_fragment_conv_id");
    }

    public void setEncryptionFactor(EncryptionFactor encryptionFactor) {
        PreferenceManager.getInstance().putObject(getAccountKey(), "encryption_factor",
                                                 encryptionFactor);
    }

    /**
     * The cast needs the stored object to be an EncryptionFactor or null; any other type under
     * this key throws ClassCastException.
     */
    public EncryptionFactor getEncryptionFactor() {
        return (EncryptionFactor) PreferenceManager.getInstance().getObject(getAccountKey(),
                                                                           "encryption_factor");
    }

    /**
     * True is passed as the default, so the dot counts as shown until setChatFileRedDot(false) is
     * stored; the other red-dot and guide flags here that pass true work the same way.
     */
    public boolean isChatFileRedDot() {
        return PreferenceManager.getInstance().getBooleanOrDefault(getAccountKey(), "chat_file_red_dot",
                                                        true);
    }

    public void setChatFileRedDot(boolean chatFileRedDot) {
        PreferenceManager.getInstance().putBoolean(getAccountKey(), "chat_file_red_dot",
                                                  chatFileRedDot);
    }

    /**
     * Uses the fixed file "current_login_type_sp_name" instead of the account file, so the value
     * is shared by every account on the device.
     */
    public void setCurrentLoginType(int currentLoginType) {
        PreferenceManager.getInstance().putInt("current_login_type_sp_name", "current_login_type",
                                              currentLoginType);
    }

    /**
     * Passes -1 as the default, so before any setCurrentLoginType call each of the isLoginType
     * checks below returns false.
     */
    public int getCurrentLoginType() {
        return PreferenceManager.getInstance().getIntOrDefault("current_login_type_sp_name", "current_login_type",
                                                     -1);
    }

    public boolean isLoginTypeTen() {
        return getCurrentLoginType() == 10;
    }

    public boolean isLoginTypeFour() {
        return getCurrentLoginType() == 4;
    }

    public boolean isLoginTypeOne() {
        return getCurrentLoginType() == 1;
    }

    /**
     * True only when the stored value is 1; an absent value falls back to -1, and any other number
     * also gives false.
     */
    public boolean isNewEmplShow() {
        return PreferenceManager.getInstance().getIntOrDefault("current_login_type_sp_name",
                                                     "new_empl_show", -1) == 1;
    }

    public void setNewEmplShow(int show) {
        PreferenceManager.getInstance().putInt("current_login_type_sp_name", "new_empl_show", show);
    }

    public void setPushHelp(boolean isShow) {
        PreferenceManager.getInstance().putBoolean(getAccountKey(), "push_help", isShow);
    }

    public boolean isPushHelp() {
        return PreferenceManager.getInstance().getBooleanOrDefault(getAccountKey(), "push_help", true);
    }

    public void setNewEmplUrl(String url) {
        PreferenceManager.getInstance().putString("current_login_type_sp_name", "new_empl_url",
                                                  url);
    }

    public String getNewEmplUrl() {
        return PreferenceManager.getInstance().getString("current_login_type_sp_name",
                                                        "new_empl_url");
    }

    public boolean isNewChangePassword() {
        return PreferenceManager.getInstance().getBooleanOrDefault(getAccountKey(), "new_change_password",
                                                        true);
    }

    public void setNewChangePassword(boolean isShow) {
        PreferenceManager.getInstance().putBoolean(getAccountKey(), "new_change_password", isShow);
    }

    public void markChatFragmentPop() {
        PreferenceManager.getInstance().putInt(getAccountKey(), "chat_fragment_pop", 19081);
    }

    public void markHomePageFunctionRedDot() {
        PreferenceManager.getInstance().putInt(getAccountKey(), "home_page_function_red_dot", 19081);
    }

    public void setCylavikMailToken(String token) {
        PreferenceManager.getInstance().putString(getAccountKey(), "cylavik_mail_token", token);
    }

    public String getCylavikMailToken() {
        return PreferenceManager.getInstance().getString(getAccountKey(), "cylavik_mail_token");
    }

    public void setMeetingRedDot(boolean meetingRedDot) {
        PreferenceManager.getInstance().putBoolean(getAccountKey(), "meeting_red_dot",
                                                  meetingRedDot);
    }

    public void setMeetingWindowRedDot(boolean meetingWindowRedDot) {
        PreferenceManager.getInstance().putBoolean(getAccountKey(), "meeting_window_red_dot",
                                                  meetingWindowRedDot);
    }

    public void setMineTabNewPasswordRedDot(boolean mineTabNewPassword) {
        PreferenceManager.getInstance().putBoolean(getAccountKey(), "mine_tab_new_password_red_dot",
                                                  mineTabNewPassword);
    }

    public boolean isMineTabNewPasswordRedDot() {
        return PreferenceManager.getInstance().getBooleanOrDefault(getAccountKey(),
                                                        "mine_tab_new_password_red_dot", true);
    }

    public void setConfigRefreshTime(long configRefreshTime) {
        PreferenceManager.getInstance().putLong(getAccountKey(), "config_refresh_time",
                                               configRefreshTime);
    }

    public long getConfigRefreshTime() {
        return PreferenceManager.getInstance().getLong(getAccountKey(), "config_refresh_time");
    }

    /**
     * Each conversation has its own key, and the empty string is passed as the default. A null
     * conversationId is concatenated as "null", which gives the key "default_input_prefix_null".
     */
    public String getDefaultInputPrefix(String conversationId) {
        return PreferenceManager.getInstance().getStringOrDefault(getAccountKey(),
                                                        "default_input_prefix_" + conversationId,
                                                        "");
    }

    public void setDefaultInputPrefix(String conversationId, String prefix) {
        PreferenceManager.getInstance().putString(getAccountKey(),
                                                  "default_input_prefix_" + conversationId, prefix);
    }

    /**
     * The key is the current uin plus "_last_clicked_app", inside the account file that saveCache
     * selects.
     */
    public void setLastClickedApp(List<Integer> lastClickedApp) {
        saveCache(AccountCacheInfo.getUin() + "_last_clicked_app",lastClickedApp);
    }

    /**
     * The cast needs the stored object to be an ArrayList; when the entry is missing, a new empty
     * list is returned instead of null.
     */
    public List<Integer> getLastClickedApp() {
        List<Integer> result = (ArrayList<Integer>) getCachedObject(AccountCacheInfo
                                                                                .getUin() + "_last_clicked_app");
        return result == null ? new ArrayList<>() : result;
    }

    /**
     * Keeps a most-recent-first list of at most three app ids. An id that is already present moves
     * to the front, a new id is inserted there, and the oldest id drops off the end.
     */
    public void addLastClickedApp(Integer appId) {
        List<Integer> oldList = getLastClickedApp();
        if (oldList == null) {
            oldList = new ArrayList<>();
        }

        // Only the first match is removed, which is enough because this method never lets a
        // duplicate into the list.
        if (oldList.contains(appId)) {
            Iterator<Integer> iterator = oldList.iterator();
            while (iterator.hasNext()) {
                Integer appIdItem = iterator.next();
                if (appId.equals(appIdItem)) {
                    iterator.remove();
                    break;
                }
            }
            oldList.add(0, appId);
        } else {
            oldList.add(0, appId);
        }
        // Each call grows the list by at most one, so checking for exactly 4 holds the cap at 3 as
        // long as the stored list had at most 3 entries. Example: adding 2 to [5, 7, 9] gives [2,
        // 5, 7, 9], and removing index 3 leaves [2, 5, 7]; adding 7 instead gives [7, 5, 9], and
        // nothing is removed.
        if (oldList.size() == 4) {
            oldList.remove(3);
        }
        // Writes the whole list back; no change is persisted before this call.
        saveCache(AccountCacheInfo.getUin() + "_last_clicked_app", oldList);
    }

    public void clearLastClickedApp() {
        // Stores null under the key, after which getLastClickedApp returns a fresh empty list.
        saveCache(AccountCacheInfo.getUin() + "_last_clicked_app",null);
    }

    /**
     * Follows the same most-recent-first scheme as addLastClickedApp, but with a cap of ten
     * queries.
     */
    public void addSearchHistory(String newAppSearchItem) {
        List<String> oldList = getAppSearchList();
        if (oldList == null) {
            oldList = new ArrayList<>();
        }
        if (!oldList.contains(newAppSearchItem)) {
            oldList.add(0, newAppSearchItem);
        } else {
            // Unlike addLastClickedApp, this loop removes every equal entry, so any duplicates
            // already in the stored list are collapsed as well.
            Iterator<String> iterator = oldList.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                if (item.equals(newAppSearchItem)) {
                    iterator.remove();
                }
            }
            oldList.add(0, newAppSearchItem);
        }
        // Example: ten entries plus a new query make eleven, and removing index 10 drops the
        // oldest, which brings the list back to ten. A query that is already present is only
        // moved, so the size stays the same.
        if (oldList.size() == 11) {
            oldList.remove(10);
        }
        saveCache(AccountCacheInfo.getUin() + "_app_search_list", oldList);
    }

    public void clearAppSearchList() {
        saveCache(AccountCacheInfo.getUin() + "_app_search_list", null);
    }

    public List<String> getAppSearchList() {
        List<String> result = (ArrayList<String>) getCachedObject(AccountCacheInfo.getUin() + "_app_search_list");
        return result == null ? new ArrayList<>() : result;
    }

    /**
     * A set is used, so adding an id that is already present changes nothing; the returned boolean
     * is whatever PreferenceManager.putObject reports for the write.
     */
    public boolean addDisableRedDot(int appId2) {
        HashSet<Integer> oldList = getDisableRedDot();
        if (oldList == null) {
            oldList = new HashSet<>();
        }
        oldList.add(appId2);
        return PreferenceManager.getInstance().putObject(getAccountKey(), "disable_red_dot",
                                                        oldList);
    }

    /**
     * The cast lets null through, and addDisableRedDot treats a null result as an empty set.
     */
    public HashSet<Integer> getDisableRedDot() {
        return (HashSet<Integer>) PreferenceManager.getInstance().getObject(getAccountKey(),
                                                                           "disable_red_dot");
    }

    public void setShowAppCenterGuide(boolean isShow) {
        PreferenceManager.getInstance().putBoolean(getAccountKey(), "show_app_center_guide",
                                                  isShow);
    }

    public boolean isShowAppCenterGuide() {
        return PreferenceManager.getInstance().getBooleanOrDefault(getAccountKey(), "show_app_center_guide",
                                                        true);
    }

    public void setLastOnResumeCheckVersion(long timestamp) {
        PreferenceManager.getInstance().putLong(getAccountKey(), "last_on_resume_check_version",
                                               timestamp);
    }

    public long getLastOnResumeCheckVersion() {
        return PreferenceManager.getInstance().getLong(getAccountKey(),
                                                      "last_on_resume_check_version");
    }

    public void setLastOnResumeGetTempToken(long timestamp) {
        PreferenceManager.getInstance().putLong(getAccountKey(), "last_on_resume_get_temp_token",
                                               timestamp);
    }

    public long getLastOnResumeGetTempToken() {
        return PreferenceManager.getInstance().getLong(getAccountKey(),
                                                      "last_on_resume_get_temp_token");
    }

    /**
     * Read without a default argument, unlike the other flags here, so an unset value comes back
     * as whatever PreferenceManager.getBoolean gives for a missing key.
     */
    public boolean isNewVersionGuideShown() {
        return PreferenceManager.getInstance().getBoolean(getAccountKey(),
                                                         "new_version_guide_shown_2.1.4.0");
    }

    public void setNewVersionGuideShown(boolean isShown) {
        PreferenceManager.getInstance().putBoolean(getAccountKey(),
                                                  "new_version_guide_shown_2.1.4.0", isShown);
    }

    public boolean isFeatureOff() {
        return false;
    }

    public boolean isFeatureHidden() {
        return false;
    }

    public boolean isFeatureDisabled() {
        return false;
    }

    public boolean isFeatureBlocked() {
        return false;
    }

    public void setStaffApps(List<StaffAppBean> staffApps) {
        saveCache(AccountCacheInfo.getUin() + "_staff_apps_v2", staffApps);
    }

    public List<StaffAppBean> getStaffApps() {
        return (List<StaffAppBean>) getCachedObject(AccountCacheInfo.getUin() + "_staff_apps_v2");
    }

    public void setStaffBanners(List<BannersBean.Banner> banners) {
        saveCache(AccountCacheInfo.getUin() + "_staff_banners", banners);
    }

    public List<BannersBean.Banner> getStaffBanners() {
        return (List<BannersBean.Banner>) getCachedObject(AccountCacheInfo.getUin() + "_staff_banners");
    }

    public void setStaffObserver(StaffObserverBean staffObserverBean) {
        saveCache(AccountCacheInfo.getUin() + "_staff_observer", staffObserverBean);
    }

    public StaffObserverBean getStaffObserver() {
        return (StaffObserverBean) getCachedObject(AccountCacheInfo.getUin() + "_staff_observer");
    }

    public void setStaffDeptsTree(List<StaffDeptBean> tree) {
        saveCache(AccountCacheInfo.getUin() + "_staff_depts_tree", tree);
    }

    public void setStaffRedCount(int count) {
        PreferenceManager.getInstance().putInt(getAccountKey(), "staff_red_count", count);
    }

    /**
     * Kept in a file named after the key itself rather than the account file, so one id is shared
     * by all accounts.
     */
    public void setGuaguaSzlmId(String id) {
        PreferenceManager.getInstance().putString("guagua_szlm_id", "guagua_szlm_id", id);
    }

    public String getGuaguaSzlmId() {
        return PreferenceManager.getInstance().getStringOrDefault("guagua_szlm_id", "guagua_szlm_id", "");
    }

    /**
     * Scans the cached app list for an entry whose app id is "approve_app", and returns false for
     * a missing or empty list. getInstance returns this same object.
     */
    public boolean hasApproveApp() {
        ArrayList<Workspace3Apps> myApps = BusinessCacheUtils.getInstance().getMyApps();
        if (myApps == null || myApps.isEmpty()) {
            return false;
        }
        for (Workspace3Apps myApp : myApps) {
            // Comparing from the literal side means a null app id gives false instead of throwing.
            if ("approve_app".equals(myApp.getAppId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result is returned as cast, with no empty-list fallback; hasApproveApp checks for null
     * before using it.
     */
    public ArrayList<Workspace3Apps> getMyApps() {
        return (ArrayList<Workspace3Apps>) getCachedObject(AccountCacheInfo.getUin() + "_my_apps_list");
    }

    public List<RedDot> getRedDots() {
        return (List<RedDot>) PreferenceManager.getInstance().getObject(getAccountKey(), "red_dot");
    }

    public boolean saveRedDots(List<RedDot> redDots) {
        return PreferenceManager.getInstance().putObject(getAccountKey(), "red_dot", redDots);
    }

    public String getNewsType() {
        return PreferenceManager.getInstance().getString(getAccountKey(), "news_type");
    }

    public void setNewsType(String type) {
        PreferenceManager.getInstance().putString(getAccountKey(), "news_type", type);
    }

    /**
     * Written to the fixed file "vendor_sp", not to the account file.
     */
    public void saveVendorLogin(VendorLogin vendorLogin) {
        PreferenceManager.getInstance().putObject("vendor_sp", "vendor_login", vendorLogin);
    }

    /**
     * Generic object store behind the list and bean accessors above. The file is the current
     * account key, so the same key under another account is a separate entry. Returns
     * PreferenceManager's result for the write.
     */
    public boolean saveCache(String key, Object object) {
        return PreferenceManager.getInstance().putObject(getAccountKey(), key, object);
    }

    /**
     * Returns the raw object, and each caller casts it back to the type it stored under that key.
     */
    public Object getCachedObject(String key) {
        return PreferenceManager.getInstance().getObject(getAccountKey(), key);
    }

    public String getBrakeMachineToken() {
        return PreferenceManager.getInstance().getString(getAccountKey(), "brake_machine_token");
    }

    public long getLastBrakeMachineTokenTime() {
        return PreferenceManager.getInstance().getLong(getAccountKey(), "last_brake_machine_token_time");
    }
}
