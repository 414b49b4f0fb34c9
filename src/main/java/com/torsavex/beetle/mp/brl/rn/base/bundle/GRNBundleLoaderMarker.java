/*
 * Times each JS bundle run and reports it. A single instance listens to ReactMarker, and the
 * bundle loaders call setBundleName before they load. RUN_JS_BUNDLE_START stores a start time.
 * RUN_JS_BUNDLE_END looks the name up in GRNBundleManager and reports the loaded and latest
 * package versions, loader type, marker tag and both timestamps to CommonMonitor, then resets the
 * state.
 */
package com.torsavex.beetle.mp.brl.rn.base.bundle;

import android.util.Log;

import com.torsavex.beetle.mp.brl.rn.base.GRNProvider;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.syvetec.android.apm_common_monitor.CommonMonitor;
import com.syvetec.android.apm_common_monitor.InputModel;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * RN 初始化标记
 */
public class GRNBundleLoaderMarker implements ReactMarker.MarkerListener {

    /**
     * Set by the loaders; after each end marker it is cleared to an empty string, not to null.
     */
    private String mBundleName = null;
    /**
     * Zero until a start marker arrives, so an end marker with no start before it reports startTS
     * 0.
     */
    private long mStartLoadTS = 0L;

    @Override
    public void logMarker(ReactMarkerConstants constants, String markerTag, int i) {
        needPrintLog(constants);
        switch (constants) {
            case RUN_JS_BUNDLE_START:
                mStartLoadTS = System.currentTimeMillis();
                break;
            case RUN_JS_BUNDLE_END:
                long endLoadTS = System.currentTimeMillis();
                // Nothing is reported when no name was set or no bundle info exists for it; the
                // name and start time are reset in every case.
                if (mBundleName != null) {
                    GRNBundleInfo loadBundleInfo = GRNBundleManager.getInstance().get(mBundleName);
                    if (loadBundleInfo != null) {
                        Map<String, Object> options = new HashMap<>();
                        options.put("scene", "loadBundle");
                        options.put("bundleName", mBundleName == null ? "" : mBundleName);
                        options.put("currentRnVersion", loadBundleInfo.getLoadedLunaPackageVersion() == null ? "" : loadBundleInfo.getLoadedLunaPackageVersion());
                        options.put("latestRnVersion", loadBundleInfo.getLunaPackageVersion() == null ? "" : loadBundleInfo.getLunaPackageVersion());
                        options.put("startTS", mStartLoadTS);
                        options.put("endTS", endLoadTS);
                        options.put("loaderType", (loadBundleInfo.getLoaderType() == null ? "" : loadBundleInfo.getLoaderType().getCode()));
                        options.put("markerTag", markerTag == null ? "" : markerTag);
                        // Cost is end minus start: for example, a start of 1000 and an end of 1350
                        // log cost:350.
                        Log.e("GRNBundleLoaderMarker", "logMarker cost:" + (endLoadTS - mStartLoadTS) + ", map:" + options);

                        // Without a provider, the report uses app id 0 and an empty user id.
                        InputModel input = new InputModel(GRNProvider.getProvider() != null ? GRNProvider.getProvider().provideAppId() : 0,
                                GRNProvider.getProvider() != null ? GRNProvider.getProvider().provideUserId().get() : "",
                                "reactnative_performance",
                                System.currentTimeMillis(), options);
                        CommonMonitor.report(input, null);
                    }
                }
                mBundleName = "";
                mStartLoadTS = 0L;
                break;
            default:
        }
    }

    /**
     * 是否需要打印日志
     */
    private boolean needPrintLog(ReactMarkerConstants constants) {
        return constants != null &&
                (constants == ReactMarkerConstants.RUN_JS_BUNDLE_START || constants == ReactMarkerConstants.RUN_JS_BUNDLE_END);
    }

    public void setBundleName(String bundleName) {
        this.mBundleName = bundleName;
    }
}
