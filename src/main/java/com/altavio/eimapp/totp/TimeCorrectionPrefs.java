/*
 * Supplies a clock offset in whole seconds, read from the default shared preferences under the key
 * timeCorrectionSeconds, and the current time shifted by that offset. The value is cached under a
 * lock after the first read. The cache is cleared when the preference changes, either through the
 * listener registered in the constructor or through the setter, so the next read reloads it. A
 * missing value reads as zero.
 */
package com.altavio.eimapp.totp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TimeCorrectionPrefs implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * A null value means the preference has not been read since it last changed.
     */
    private Long cachedSeconds;
    private final Object lock = new Object();
    private final SharedPreferences prefs;

    public TimeCorrectionPrefs(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.prefs.registerOnSharedPreferenceChangeListener(this);
    }

    public long getCorrectedTimeMillis() {
        // With a correction of 30, the result is the current time plus 30000 ms, and with -5 it is
        // minus 5000 ms.
        return System.currentTimeMillis() + (getTimeCorrectionSeconds() * 1000);
    }

    public long getTimeCorrectionSeconds() {
        synchronized (this.lock) {
            if (this.cachedSeconds == null) {
                try {
                    this.cachedSeconds = Long.valueOf(this.prefs.getLong("timeCorrectionSeconds", 0L));
                } catch (ClassCastException e) {
                    this.cachedSeconds = Long.valueOf(this.prefs.getString("timeCorrectionSeconds", "0"));
                }
            }
            return this.cachedSeconds.longValue();
        }
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("timeCorrectionSeconds")) {
            synchronized (this.lock) {
                this.cachedSeconds = null;
            }
        }
    }

    public void setTimeCorrectionSeconds(long seconds) {
        synchronized (this.lock) {
            // commit writes synchronously before the cache is cleared, so a read after this call
            // sees the new value.
            this.prefs.edit().putLong("timeCorrectionSeconds", seconds).commit();
            this.cachedSeconds = null;
        }
    }
}
