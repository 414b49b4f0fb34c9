/*
 * Keeps one GRNBundleInfo per bundle name in a static map and mirrors it to shared preferences as
 * a set of JSON strings. The singleton is created on the first getInstance call, which loads the
 * saved set into the map and registers the shared load marker. Every later add, update, remove or
 * offline SDK sync rewrites the whole set. Loaders and the marker look bundles up here by name.
 */
package com.torsavex.beetle.mp.brl.rn.base.bundle;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.rncache.remote.model.ProjectJsonModel;
import com.torsavex.awesome.utils.android.SPUtil;
import com.torsavex.beetle.mp.brl.rn.base.model.BundleConfig;
import com.torsavex.beetle.mp.brl.rn.base.model.BundleLoaderType;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.torsavex.galaxy.common.base.Common;
import com.facebook.react.bridge.ReactMarker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GRN 包管理类
 */
public class GRNBundleManager {
    private static final String SP_KEY = "list";
    private static final String SP_FILE_NAME = "grn_bundle_config";
    /** package key是bundleName */
    private static final Map<String, GRNBundleInfo> sBundleInfoMap = new HashMap<>();
    /**
     * One marker is shared by every loader; init registers it with ReactMarker.
     */
    private static final GRNBundleLoaderMarker sLoadBundleMarker = new GRNBundleLoaderMarker();
    private static GRNBundleManager instance;
    /**
     * Assigned in readConfigFromSP during construction; writeConfigToSP skips writing while it is
     * still null.
     */
    private static SharedPreferences sp;


    private GRNBundleManager() {
        init();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance, which reads preferences
     * and adds the marker listener once.
     */
    public static synchronized GRNBundleManager getInstance() {
        if (null == instance) {
            instance = new GRNBundleManager();
        }
        return instance;
    }

    private void init() {
        readConfigFromSP();
        ReactMarker.addListener(sLoadBundleMarker);
    }

    private void readConfigFromSP() {
        SPUtil grnSharedPrefs = SPUtil.getInstance(Common.getInstance().getApplicationContext(), SP_FILE_NAME);
        String key = SP_KEY;
        sp = grnSharedPrefs.getPreferences();
        // Each element is one bundle's JSON config; a missing key gives an empty set and leaves
        // the map empty.
        Set<String> configSet = sp.getStringSet(key, new HashSet<String>());
        for (String s : configSet) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            BundleConfig bundleConfig = JSON.parseObject(s, BundleConfig.class);
            Log.e("GRNBundleManager", "[GRNBundleManager] readConfigFromSP content:" + s + ", " +
                    "bundleConfig:" + bundleConfig);
            if (bundleConfig != null) {
                // Only loader type, bundle name, package name, dev IP and dev port are rebuilt
                // from the stored JSON. If two entries share a bundle name, the one iterated last
                // wins.
                sBundleInfoMap.put(bundleConfig.getBundleName(), new GRNBundleInfo(
                        BundleLoaderType.fromCode(bundleConfig.getLoaderTypeStr()),
                        bundleConfig.getBundleName(), bundleConfig.getLunaPackageName(), bundleConfig.getDevIP(), bundleConfig.getDevPort()));
            }
        }
    }

    private void writeConfigToSP() {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            // The set is built fresh from the whole map, so removed bundles drop out of storage;
            // apply writes asynchronously.
            Set<String> bundleConfigSet = new HashSet<>();
            for (Map.Entry entry : sBundleInfoMap.entrySet()) {
                GRNBundleInfo bundleInfo = (GRNBundleInfo) entry.getValue();
                String config = BundleConfig.copyCoreInfoFromBundleInfo(bundleInfo);
                bundleConfigSet.add(config);
            }
            editor.putStringSet(SP_KEY, bundleConfigSet).apply();
        }
    }

    /**
     * Replaces any existing info for the name and saves it right away.
     */
    public void addOrUpdate(String bundleName, GRNBundleInfo bundleInfo) {
        sBundleInfoMap.put(bundleName, bundleInfo);
        writeConfigToSP();
    }

    public GRNBundleInfo get(String bundleName) {
        return sBundleInfoMap.get(bundleName);
    }

    public GRNBundleLoaderMarker getLoadBundleMarker() {
        return sLoadBundleMarker;
    }

    /**
     * Returns the live static map; changes made through it are not saved until the next write.
     */
    public Map<String, GRNBundleInfo> getPackageInfoMap() {
        return sBundleInfoMap;
    }

    public void remove(String bundleName) {
        sBundleInfoMap.remove(bundleName);
        writeConfigToSP();
    }

    public void updateFromOfflineSDK(ConcurrentHashMap<String, ProjectJsonModel.BundleDataModel> localProjectList) {
        if (localProjectList == null) {
            return;
        }
        for (Map.Entry<String, ProjectJsonModel.BundleDataModel> en : localProjectList.entrySet()) {
            // An unknown bundle name gets a new entry even when its data is null, and that entry
            // is still saved below.
            if (!sBundleInfoMap.containsKey(en.getKey())) {
                sBundleInfoMap.put(en.getKey(), new GRNBundleInfo(en.getKey()));
            }

            GRNBundleInfo grnBundleInfo = sBundleInfoMap.get(en.getKey());
            if (grnBundleInfo == null) {
                continue;
            }
            if (en.getValue() == null || en.getValue().packageAndVersion == null) {
                continue;
            }
            // These five fields are overwritten on each sync; of them, readConfigFromSP restores
            // only the package name.
            grnBundleInfo.setLunaOriginPackage(en.getValue().packageAndVersion.originPackage);
            grnBundleInfo.setLunaPackageName(en.getValue().packageAndVersion.packageName);
            grnBundleInfo.setLunaPackageVersion(en.getValue().packageAndVersion.version);
            grnBundleInfo.setLunaFileName(en.getValue().fileName);
            grnBundleInfo.setLunaFilePath(en.getValue().localFilePath);
        }
        // A single write after the loop: syncing three bundles saves once, not three times.
        writeConfigToSP();
    }

}
