/*
 * Decides which backend environment (online, pre, stage or test) the app runs against and keeps
 * that choice in two places: the static EnvironmentConfig.currentEnvironment and four boolean
 * flags on one shared instance. Construction runs initialize, which starts from the build's
 * test-version setting and then lets a value stored under sp_key_environment override it.
 * setEnvironment writes that stored value and updates both places together, while getEnvironment
 * and the is* getters read them back. The two private converters map between the developer-service
 * enum and the config enum by constant name.
 */
package com.torsavex.beetle.mp.etl.developer;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.network.EnvironmentConfig;
import com.torsavex.beetle.mp.bsal.api.IDeveloperService;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsl.base.SharePreferenceManager;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Singleton;

class EnvironmentManager {
    private static final String TAG = "EnvironmentManager";

    /**
     * Mirror EnvironmentConfig.currentEnvironment as flags; initialize and setEnvironment assign
     * them alongside the static field, and until initialize runs only online is true.
     */
    private boolean online = true;
    private boolean pre = false;
    private boolean test = false;
    private boolean stage = false;

    /**
     * create builds the instance handed out by getInstance; because the constructor runs
     * initialize, the first getInstance call reads the global config and the stored preference.
     */
    private static final Singleton<EnvironmentManager> INSTANCE = new Singleton<EnvironmentManager>() {
        @Override
        protected EnvironmentManager create() {
            return new EnvironmentManager();
        }
    };

    private EnvironmentManager() {
        initialize();
    }

    public static EnvironmentManager getInstance() {
        return INSTANCE.get();
    }

    /**
     * Public, so the stored choice can be read again later; it needs IGlobalService and
     * DeviceInfoManager's context available, because both are read here.
     */
    public void initialize() {
        boolean isTestVersion = Common.getService(IGlobalService.class).getGlobalConfig().isTestVersion();
        // Build default first: a test-version build starts on TEST, any other build on ONLINE.
        EnvironmentConfig.currentEnvironment = isTestVersion ? EnvironmentConfig.Environment.TEST
                : EnvironmentConfig.Environment.ONLINE;
        online = !isTestVersion;
        test = isTestVersion;
        // The preference default is that same build default, so with nothing stored a test build
        // reads TEST's text, matches the first branch below and stays on TEST.
        String curEnvironmentStr = SharePreferenceManager.getInstance(DeviceInfoManager.getInstance().getContext())
                .getString("sp_key_environment", (isTestVersion ? EnvironmentConfig.Environment.TEST
                        : EnvironmentConfig.Environment.ONLINE).toString());
        Log.e(TAG, "[initialize()] {curEnvironmentStr=" + curEnvironmentStr + "}");
        // An empty stored value keeps the build default set above; a non-empty one is matched
        // case-insensitively against the config enum's text.
        if (!TextUtils.isEmpty(curEnvironmentStr)) {
            if (curEnvironmentStr.equalsIgnoreCase(EnvironmentConfig.Environment.TEST.toString())) {
                online = false;
                pre = false;
                test = true;
                stage = false;
                EnvironmentConfig.currentEnvironment = EnvironmentConfig.Environment.TEST;
            } else if (curEnvironmentStr.equalsIgnoreCase(EnvironmentConfig.Environment.PRE.toString())) {
                EnvironmentConfig.currentEnvironment = EnvironmentConfig.Environment.PRE;
                online = false;
                pre = true;
                test = false;
                stage = false;
            } else if (curEnvironmentStr.equalsIgnoreCase(EnvironmentConfig.Environment.STAGE.toString())) {
                EnvironmentConfig.currentEnvironment = EnvironmentConfig.Environment.STAGE;
                online = false;
                pre = false;
                test = false;
                stage = true;
            } else {
                // Any stored text that matches none of TEST, PRE or STAGE ends up here as ONLINE.
                EnvironmentConfig.currentEnvironment = EnvironmentConfig.Environment.ONLINE;
                online = true;
                pre = false;
                test = false;
                stage = false;
            }
        }
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isPre() {
        return pre;
    }

    public boolean isStage() {
        return stage;
    }

    public boolean isTest() {
        return test;
    }

    /**
     * This reads the static config field, not the flags. After setEnvironment it reports the new
     * value, as do isOnline/isPre/isStage/isTest.
     */
    public IDeveloperService.Environment getEnvironment() {
        return toDeveloperEnvironment(EnvironmentConfig.currentEnvironment);
    }

    /**
     * Saves the choice for the next initialize and updates the live config. The four flags are
     * updated to match.
     */
    public void setEnvironment(@NonNull IDeveloperService.Environment environment) {
        Log.e(TAG, "[setEnvironment()] {environment=" + environment + "}");
        SharePreferenceManager.getInstance(DeviceInfoManager.getInstance().getContext())
                .putString("sp_key_environment", environment.toString());
        EnvironmentConfig.currentEnvironment = toConfigEnvironment(environment);
        // Flags come from comparing with the converted value, so for any of the four config
        // constants exactly one flag is true.
        online = EnvironmentConfig.currentEnvironment == EnvironmentConfig.Environment.ONLINE;
        pre = EnvironmentConfig.currentEnvironment == EnvironmentConfig.Environment.PRE;
        test = EnvironmentConfig.currentEnvironment == EnvironmentConfig.Environment.TEST;
        stage = EnvironmentConfig.currentEnvironment == EnvironmentConfig.Environment.STAGE;
    }

    /**
     * Matches by constant name, not ordinal, so the two enums need not declare constants in the
     * same order; a name other than TEST, STAGE or PRE maps to ONLINE, and null input gives null.
     */
    private EnvironmentConfig.Environment toConfigEnvironment(IDeveloperService.Environment developerEnvironment) {
        if (developerEnvironment == null) {
            return null;
        }
        String name = developerEnvironment.name();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        EnvironmentConfig.Environment environment = null;
        if (name.equals(EnvironmentConfig.Environment.TEST.name())) {
            environment = EnvironmentConfig.Environment.TEST;
        } else if (name.equals(EnvironmentConfig.Environment.STAGE.name())) {
            environment = EnvironmentConfig.Environment.STAGE;
        } else if (name.equals(EnvironmentConfig.Environment.PRE.name())) {
            environment = EnvironmentConfig.Environment.PRE;
        } else {
            environment = EnvironmentConfig.Environment.ONLINE;
        }
        return environment;
    }

    /**
     * The same name-based mapping in the other direction, used by getEnvironment; null gives null
     * and any unmatched name gives ONLINE.
     */
    private IDeveloperService.Environment toDeveloperEnvironment(EnvironmentConfig.Environment configEnvironment) {
        if (configEnvironment == null) {
            return null;
        }
        String name = configEnvironment.name();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        IDeveloperService.Environment environment = null;
        if (name.equals(IDeveloperService.Environment.TEST.name())) {
            environment = IDeveloperService.Environment.TEST;
        } else if (name.equals(IDeveloperService.Environment.STAGE.name())) {
            environment = IDeveloperService.Environment.STAGE;
        } else if (name.equals(IDeveloperService.Environment.PRE.name())) {
            environment = IDeveloperService.Environment.PRE;
        } else {
            environment = IDeveloperService.Environment.ONLINE;
        }
        return environment;
    }
}
