/*
 * Keeps one shared configuration object behind a lazily created singleton, and builds a broadcast
 * receiver that reacts to two intent actions. getInstance creates the manager once. getConfig
 * creates default CylavikApmConfigData on its first call and returns that same object afterwards,
 * and toString prints it.
 */
package com.torsavex.awesome.apm.cloudconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torsavex.awesome.apm.APMManager;
import com.torsavex.awesome.apm.Manager;
import com.torsavex.awesome.apm.cloudconfig.data.CylavikApmConfigData;

public class CylavikApmConfigManager {
    public final String tag;

    /**
     * volatile makes the instance assigned inside the lock visible to threads that read it outside
     * the lock in getInstance.
     */
    private static volatile CylavikApmConfigManager instance;
    /**
     * Stays null until getConfig first runs, so toString before then prints the text null via
     * String.valueOf.
     */
    private CylavikApmConfigData configData;
    private BroadcastReceiver receiver;

    public CylavikApmConfigManager() {
        tag = "CylavikApmConfigManager";
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // TextUtils.equals gives false for a null action against either constant, so an
                // intent without an action does nothing.
                if (TextUtils.equals(action, Intent.ACTION_USER_PRESENT)) {
                    // Unlock passes 10 * 1000 = 10000 milliseconds and returns, so the rule-update
                    // branch below is never reached for this action.
                    applyDelay(10 * 1000);
                    return;
                }
                if (TextUtils.equals(action, "com.apm.mobile.action.cloud.rule.update")) {
                    Manager.getInstance().updateCloudRule();
                }
            }
        };
    }

    public static CylavikApmConfigManager getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (CylavikApmConfigManager.class) {
                if (instance == null) {
                    instance = new CylavikApmConfigManager();
                }
            }
        }
        return instance;
    }

    private void applyDelay(long delayMillis) {
    }

    public CylavikApmConfigData getConfig() {
        if (this.configData == null) {
            this.configData = new CylavikApmConfigData();
        }
        return this.configData;
    }

    public void flush() {
        APMManager.getInstance().init();
        throw null;
    }

    @Override
    public String toString() {
        return String.valueOf(this.configData);
    }
}
