/*
 * Reads and writes settings in the private SharedPreferences file named Setting; lists are kept in
 * files named after their own key. Typed helpers wrap fixed keys around the generic save and get
 * methods. Every save opens a fresh editor and commits synchronously, so the value is on disk when
 * the call returns. resetAll writes starting values back for versions, timestamps, tokens and
 * flags.
 */
package com.cylavik.im.main.newVersion.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylavik.im.main.app.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefUtils {
    /**
     * Version strings go back to "0", the same value getMenuVersion returns when unset, so they
     * read like a version that was never stored. Times go to 0, token strings to empty, and the
     * poster menu id to -1.
     */
    public static void resetAll(Context appContext) {
        saveMenuVersion(appContext, "0");
        saveAppConfigVersion(appContext, "0");
        saveDataExpandVersion(appContext, "0");
        saveUserInfoVersion(appContext, "0");
        saveWelcomeImgVersion(appContext, "0");
        saveCheckDataTime(appContext, 0);
        saveCheckImageDataTime(appContext, 0);
        saveCheckAppUpdateTime(appContext, 0);
        saveHomeMenuRedDot(appContext, "");
        saveYearPosterMenuId(appContext, -1);
        saveInt(appContext, "approval_display_mode", 0);
        saveLong(appContext, "token_saveTime", 0l);
        saveLong(appContext, "token_Effective_duration", 0l);
        saveString(appContext, "token", "");
        saveString(appContext, "authorization", "");
        saveLong(appContext, "arPullTime", 0l);
        saveString(appContext, "arVersion", "");
        // This line uses the application context instead of appContext; both reach the same
        // Setting file of this app.
        savePinFingerOpen(MainApplication.getInstance(), false);
        // Null is stored as an empty string in the user_medals file, which getUserMedals reads
        // back as an empty list.
        saveUserMedals(null);
        savePullFullChatMessageTime(appContext, 0l);
    }

    public static boolean isPrivacyAgreementShown(){
        // Returns true until dismissPrivacyAgreement stores false. Both methods share this key
        // spelling, which must stay identical.
        return getBoolean(MainApplication.getInstance(),"pricacy_agreement_show", true);
    }

    public static void dismissPrivacyAgreement() {
        saveBoolean(MainApplication.getInstance(),"pricacy_agreement_show", false);
    }

    public static void saveYearPosterMenuId(Context context, int menuid) {
        saveInt(context, "year_poster_menuid", menuid);
    }

    public static void saveHomeMenuRedDot(Context context, String uid){
        saveString(context,"home_menu_red_dot",uid);
    }

    public static void saveMenuVersion(Context context, String version) {
        saveString(context, "menuVersion", version);
    }

    public static String getMenuVersion(Context context) {
        String ret = getString(context, "menuVersion", null);
        return ret == null ? "0" : ret;
    }

    public static void saveAppConfigVersion(Context context, String version) {
        saveString(context, "app_config_version", version);
    }

    public static void saveDataExpandVersion(Context context, String version) {
        saveString(context, "data_expand_version", version);
    }

    public static void saveUserInfoVersion(Context context, String version) {
        saveString(context, "user_info_version", version);
    }

    public static void saveWelcomeImgVersion(Context context, String version) {
        saveString(context, "welcomeImgVersion", version);
    }

    public static void saveCheckDataTime(Context context, long time) {
        saveLong(context, "check_data_time", time);
    }

    private static SharedPreferences.Editor getPrefEditor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Setting",
                Context.MODE_PRIVATE);
        return prefs.edit();
    }

    /**
     * Opens the file named prefName instead of Setting, so saveList can keep each list in a file
     * of its own.
     */
    private static SharedPreferences.Editor getPrefEditor(Context context, String prefName) {
        SharedPreferences prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return prefs.edit();
    }

    public static void saveCheckImageDataTime(Context context, long time) {
        saveLong(context, "check_image_data_time", time);
    }

    public static void saveCheckAppUpdateTime(Context context, long time) {
        saveLong(context, "checkAppUpdate", time);
    }

    public static void savePullFullChatMessageTime(Context context, long time) {
        saveLong(context, "pullFullChatMessage", time);
    }

    @SuppressLint("InlinedApi")
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("Setting",
                Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

    public static void saveInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPrefEditor(context);
        editor.putInt(key, value);
        // commit writes on the calling thread and returns whether it succeeded; that result is not
        // used here.
        editor.commit();
    }

    public static void saveLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPrefEditor(context);
        editor.putLong(key, value);
        editor.commit();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("Setting",
                Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("Setting",
                Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    /**
     * The list's file is cleared before writing, so it only ever holds this one key. A null or
     * empty list is stored as an empty string, not as a JSON array.
     */
    public static <T> void saveList(String key, List<T> datalist) {
        Context context = MainApplication.getInstance();
        SharedPreferences.Editor editor = getPrefEditor(context, key);
        //SharedPreferences文件名即为key
        if (editor != null) {
            editor.clear();
            if (null == datalist || datalist.size() == 0) {
                //如果为空，则存入一个空数据。
                editor.putString(key, "");
            } else {
                Gson gson = new Gson();
                //转换成json数据，再保存
                String userJson = gson.toJson(datalist);
                editor.putString(key, userJson);
            }
            //不要忘记提交数据
            editor.commit();
        }

    }

    /**
     * Because T is erased, the TypeToken only tells Gson it is a list. Elements come back as
     * Gson's default types, which suits the List<String> read by getUserMedals.
     */
    public static <T> List<T> getList(String key) {
        List<T> datalist = new ArrayList<T>();
        Context context = MainApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        //如果获取不到,SharedPreferences文件名
        if (sp == null) {
            return datalist;
        }
        //获取关联的内容
        String datasJson = sp.getString(key, "");

        if (TextUtils.isEmpty(datasJson)) {
            return datalist;
        }
        Gson gson = new Gson();
        try {
            //转换
            datalist = gson.fromJson(datasJson, new TypeToken<List<T>>() {
            }.getType());
        } catch (Exception e) {
            // On a parse failure the empty list created above is returned.
            e.printStackTrace();
        }

        return datalist;
    }

    public static void saveUserMedals(List<String> medalTypes){
        saveList("user_medals", medalTypes);
    }

    public static List<String> getUserMedals(){
        return getList("user_medals");
    }

    /**
     * Returns 0 when never set, which LanguageUtil treats as following the system language.
     */
    public static int getAppLanguage(){
        return getInt(MainApplication.getInstance(),"app_language",0);
    }

    public static void savePinFingerOpen(Context appContext, boolean isOpen) {
        saveBoolean(appContext, "is_pin_finger_open", isOpen);
    }
}
