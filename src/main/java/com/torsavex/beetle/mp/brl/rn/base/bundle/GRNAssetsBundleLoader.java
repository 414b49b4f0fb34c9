/*
 * Loads a React Native bundle from the app's assets. It first records the bundle name on the
 * shared load marker, then has the loader delegate read the script at the given asset URL, which
 * is also the return value.
 */
package com.torsavex.beetle.mp.brl.rn.base.bundle;

import com.torsavex.awesome.utils.UtilsConfiguration;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;

/**
 * 从 assets 加载 RN 代码
 */
public class GRNAssetsBundleLoader extends JSBundleLoader {
    private GRNBundleInfo bundleInfo;
    private String assetUrl;

    public GRNAssetsBundleLoader(GRNBundleInfo bundleInfo, String assetUrl) {
        this.bundleInfo = bundleInfo;
        this.assetUrl = assetUrl;
    }

    @Override
    public String loadScript(JSBundleLoaderDelegate delegate) {
        // This must come before the delegate call so that the marker's RUN_JS_BUNDLE_END report
        // carries this bundle's name; a null info or null name gives an empty name.
        GRNBundleManager.getInstance().getLoadBundleMarker().setBundleName(bundleInfo != null && bundleInfo.getBundleName() != null ? bundleInfo.getBundleName() : "");
        if (delegate != null) {
            delegate.loadScriptFromAssets(UtilsConfiguration.getInstance().getContext().getAssets(),
                    assetUrl, false);
        }
        return assetUrl;
    }
}
