/*
 * Keeps one SharedPreferences file for the app behind a single shared instance. The file name is
 * resolved lazily on each access: a name set through setPreferenceName is used as given, and
 * otherwise a default is picked from the current network environment. The put methods save
 * asynchronously through apply.
 */
package com.torsavex.awesome.file.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torsavex.awesome.network.EnvironmentConfig;

public class PreferenceStorge {

    private String preferenceName;

    private PreferenceStorge() {
    }

    /**
     * Picks the default only when no name is set. Environments other than ONLINE get a trailing
     * underscore, which keeps their data in a separate file. Setting an empty name brings the
     * default back on the next access.
     */
    private boolean ensurePreferenceName() {
        if (TextUtils.isEmpty(preferenceName)) {
            preferenceName = "hybrid_preference_data";
            if (EnvironmentConfig.currentEnvironment !=  EnvironmentConfig.Environment.ONLINE){
                preferenceName = "hybrid_preference_data_";
            }
        }
        return !TextUtils.isEmpty(preferenceName);
    }

    private volatile static PreferenceStorge instance;

    /**
     * The method is synchronized, so each call takes the class lock; the null checks make sure the
     * instance is created only once.
     */
    public static synchronized PreferenceStorge getInstance() {
        if (instance == null) {
            synchronized (PreferenceStorge.class) {
                if (instance == null) {
                    instance = new PreferenceStorge();
                }
            }
        }
        return instance;
    }

    public SharedPreferences.Editor getEditor(Context context) {
        ensurePreferenceName();
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
    }

    public SharedPreferences getPreferences(Context context){
        ensurePreferenceName();
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value) {
        getEditor(context).putString(key, value).apply();
    }

    public String getString(Context context, String key) {
        // A missing key gives "".
        return getPreferences(context).getString(key, "");
    }

    public void putLong2(Context context, String key, long value) {
        getEditor(context).putLong(key, value).apply();
    }

    public long getLong2(Context context, String key) {
         // A missing key gives 0.
         return getPreferences(context).getLong(key, 0l);
    }

    /**
     * Returns the editor without saving; the caller must call apply or commit, or the removal is
     * lost.
     */
    public SharedPreferences.Editor remove(Context context, String key) {
        return getEditor(context).remove(key);
    }

    /**
     * Applies from the next access on, so later calls may use a different preference file than
     * earlier ones.
     */
    public PreferenceStorge setPreferenceName(String preferenceName) {
        this.preferenceName = preferenceName;
        return this;
    }
}
