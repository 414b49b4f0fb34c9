/*
 * Wraps the app's default SharedPreferences in a process-wide singleton with typed get and put
 * helpers. init must run before any getter or putter, since they all read the preferences field
 * that init sets. Each put writes through commit, so it blocks until the value is stored and
 * returns whether that succeeded.
 */
package com.cylavik.im.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class SharePreferenceManager {

    private SharedPreferences preferences;

    private static class SharePreferenceManagerHolder {
        private static final SharePreferenceManager instance = new SharePreferenceManager();
    }

    public static SharePreferenceManager getInstance() {
        return SharePreferenceManagerHolder.instance;
    }

    private SharePreferenceManager() {
    }

    /**
     * init SharedPreferences
     */
    public void init(Context applicationContext) {
        // The application context is taken from the argument, so passing an Activity does not keep
        // that Activity referenced.
        preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext.getApplicationContext());
    }

    public SharedPreferences getPreferences() {
        // The constructor is private, so the singleton is the only instance and this reads the
        // same field as this.preferences.
        return SharePreferenceManager.getInstance().preferences;
    }

    /**
     * 获取string
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        // An empty stored string counts as absent. getString("k", "x") returns "x" both when "k"
        // is missing and when it holds "".
        String result = getPreferences().getString(key, defaultValue);
        if (TextUtils.isEmpty(result)) {
            return defaultValue;
        }
        return result;
    }

    /**
     * 写string
     */
    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        // commit writes synchronously, unlike apply, so calling any put on the main thread waits
        // for the write.
        return editor.commit();
    }

    public int getInt(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public long getLong(String key, long def) {
        return getPreferences().getLong(key, def);
    }

    public boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
}
