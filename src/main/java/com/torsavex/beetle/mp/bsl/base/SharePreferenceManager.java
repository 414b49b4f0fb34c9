/*
 * Provides one shared wrapper over the app's default SharedPreferences, built on first use from
 * the application context, and reduces each read or write to a single call. Every write commits
 * synchronously and returns whether it was stored.
 */
package com.torsavex.beetle.mp.bsl.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.torsavex.galaxy.common.base.Common;

public class SharePreferenceManager {

    private static volatile SharePreferenceManager sInstance;

    private SharedPreferences preferences;

    private SharePreferenceManager(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Double-checked locking on a volatile field builds the instance once, and later calls ignore
     * their context argument. A null context falls back to the application context held by Common.
     */
    public static SharePreferenceManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SharePreferenceManager.class) {
                if (sInstance == null) {
                    sInstance = new SharePreferenceManager(
                            context != null ? context.getApplicationContext() : Common.getInstance().getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public boolean getBoolean(String key) {
        return getBooleanWithDefault(key, false);
    }

    public boolean clear() {
        // commit() writes synchronously and returns false if the write fails, which is what the
        // boolean results of the put and clear methods report.
        return preferences.edit().clear().commit();
    }

    public boolean putString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        // A missing key and a stored empty string both give defaultValue, so an empty value can
        // never be read back as itself.
        String str = preferences.getString(key, defaultValue);
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        return str;
    }

    public boolean putBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

}
