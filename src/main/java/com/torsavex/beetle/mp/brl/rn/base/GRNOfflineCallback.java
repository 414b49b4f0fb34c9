/*
 * Receives bundle metadata changes from the offline RN cache SDK and passes the whole map,
 * unchanged, to the GRNBundleManager singleton.
 */
package com.torsavex.beetle.mp.brl.rn.base;

import com.torsavex.awesome.rncache.IRnOfflineCallback;
import com.torsavex.awesome.rncache.remote.model.ProjectJsonModel;
import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleManager;

import java.util.concurrent.ConcurrentHashMap;

public class GRNOfflineCallback implements IRnOfflineCallback {
    @Override
    public void onBundleInfoChanged(ConcurrentHashMap<String, ProjectJsonModel.BundleDataModel> bundleInfoModels) {
        GRNBundleManager.getInstance().updateFromOfflineSDK(bundleInfoModels);
    }
}
