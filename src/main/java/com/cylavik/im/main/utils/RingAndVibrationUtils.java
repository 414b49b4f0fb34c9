/*
 * Keeps two on/off switches, ring and vibration, in a single process-wide instance and mirrors
 * them in preferences under one group name. The constructor loads both through PreferenceManager
 * with true as the default, so a fresh install starts with both on. The getters return only the
 * in-memory copies. Each enable or disable call changes the copy and writes the new value back at
 * once. MainApplication must already exist before the first getInstance call, because the
 * constructor reads through it.
 */
package com.cylavik.im.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

public class RingAndVibrationUtils {

    /**
     * The constructor overwrites both initial values with the stored ones, so these initializers
     * matter only until the constructor runs.
     */
    private boolean ringEnabled = true;
    private boolean vibrationEnabled = true;

    private Context mContext;
    private SharedPreferences prefs;

    private RingAndVibrationUtils() {
        mContext = MainApplication.getInstance();
        prefs = mContext.getSharedPreferences("RING_AND_VIBRATION", Context.MODE_PRIVATE);
        ringEnabled = PreferenceManager.getInstance().getBooleanOrDefault(
                "RING_AND_VIBRATION", "RING", true);
        vibrationEnabled = PreferenceManager.getInstance().getBooleanOrDefault(
                "RING_AND_VIBRATION", "VIBRATION", true);
    }

    public static RingAndVibrationUtils getInstance(){
        return SingletonHolder.getInstance();
    }

    public boolean getRingEnabled(){
        return this.ringEnabled;
    }

    public boolean getVibrationEnabled(){
        return this.vibrationEnabled;
    }

    /**
     * Updates the cached flag and the stored value together, and the other three switches follow
     * the same pattern; the getters never re-read storage.
     */
    public void disableRing() {
        this.ringEnabled = false;
        PreferenceManager.getInstance().putBoolean("RING_AND_VIBRATION", "RING", false);
    }

    public void enableRing() {
        this.ringEnabled = true;
        PreferenceManager.getInstance().putBoolean("RING_AND_VIBRATION", "RING", true);
    }

    public void disableVibration() {
        this.vibrationEnabled = false;
        PreferenceManager.getInstance().putBoolean("RING_AND_VIBRATION", "VIBRATION", false);
    }

    public void enableVibration() {
        this.vibrationEnabled = true;
        PreferenceManager.getInstance().putBoolean("RING_AND_VIBRATION", "VIBRATION", true);
    }

    /**
     * Holder class: the instance is built once, during class initialization triggered by the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final RingAndVibrationUtils instance = new RingAndVibrationUtils();
        static RingAndVibrationUtils getInstance() {
            return SingletonHolder.instance;
        }
    }

}
