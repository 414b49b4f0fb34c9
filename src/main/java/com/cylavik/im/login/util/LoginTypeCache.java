/*
 * Stores login preferences in one private SharedPreferences file: the default login type, the
 * supported login types and a verification timestamp. Each accessor opens the file by name. Writes
 * use apply, so the value reaches disk asynchronously, but a read right after a save in the same
 * process already sees it in memory.
 */
package com.cylavik.im.login.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginTypeCache {
    public static void saveDefaultLoginType(Context context, String type) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "sp_login_type", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("key_login_default_type", type);
        editor.apply();
    }

    public static void saveSupportLoginType(Context context, String type) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "sp_login_type", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("key_login_support_type", type);
        editor.apply();
    }

    public static String getSupportLoginType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "sp_login_type", Context.MODE_PRIVATE);
        // Falls back to SupportType.TYPE_ACCOUNT, "1", when nothing has been saved.
        return sharedPreferences.getString("key_login_support_type", Const.SupportType.TYPE_ACCOUNT);
    }

    public static String getDefaultLoginType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "sp_login_type", Context.MODE_PRIVATE);
        // Falls back to DefaultType.TYPE_ACCOUNT, "0", when nothing has been saved.
        return sharedPreferences.getString("key_login_default_type", Const.DefaultType.TYPE_ACCOUNT);
    }

    public static Long getCaptchaTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "sp_login_type", Context.MODE_PRIVATE);
        // Returns 0 when no time has been saved. The primitive long is boxed, so the result is
        // never null.
        return sharedPreferences.getLong("key_login_captcha_time", 0);
    }

    public static void saveCaptchaTime(Context context, long captchaTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "sp_login_type", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The unit is whatever the caller passes; this method does no conversion.
        editor.putLong("key_login_captcha_time", captchaTime);
        editor.apply();
    }
}
