/*
 * Singleton wrapper around the application's default SharedPreferences that reads and writes long
 * values. init must run before getLong or putLong, because preferences is null until then. Each
 * init call replaces it with the default preferences of the application context. getPreferences
 * goes through getInstance, which is this same object.
 */
package com.torsavex.awesome.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePreferenceManager {
    private SharedPreferences preferences;

    public static SharePreferenceManager getInstance() {
        return SharePreferenceManagerHolder.getInstance();
    }

    public long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public SharedPreferences getPreferences() {
        return getInstance().preferences;
    }

    public void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public boolean putLong(String key, long value) {
        // commit writes synchronously and returns whether the write succeeded.
        return getPreferences().edit().putLong(key, value).commit();
    }

    private SharePreferenceManager() {
    }

    private static class SharePreferenceManagerHolder {
        private static final SharePreferenceManager instance = new SharePreferenceManager();

        static SharePreferenceManager getInstance() {
            return instance;
        }
    }
}
