/*
 * Builds string maps of common tracking parameters for React Native events. The context variant
 * looks up the bundle loaded in that React context and adds its name and loaded package version,
 * using empty strings when no bundle is found. The no-argument variant carries only the platform
 * tag and the fixed React Native and React version strings. Each call returns a new HashMap, so
 * callers may add entries freely.
 */
package com.torsavex.beetle.mp.brl.rn.biz;

import com.torsavex.beetle.mp.brl.rn.base.manager.GRNInstanceManager;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;
import java.util.Map;

public class Utils {
    /**
     * The constants hold the same keys and values that both methods write as literals.
     */
    public static final String PLATFORM_TAG_KEY = "platformTag";
    public static final String PLATFORM_TAG_VALUE = "ReactNative";
    public static final String BUNDLE_NAME_KEY = "bundleName";
    public static final String BUNDLE_VERSION_KEY = "bundleVersion";
    public static final String REACT_NATIVE_VERSION_KEY = "reactNativeVersion";
    public static final String REACT_NATIVE_VERSION_VALUE = "0.72.4";
    public static final String REACT_VERSION_KEY = "reactVersion";
    public static final String REACT_VERSION_VALUE = "18.2.0";

    public static Map<String, String> getRNTrackCommonParams(ReactApplicationContext reactContext) {
        // A null bundle is covered by the checks below, which substitute empty strings for name
        // and version.
        GRNBundleInfo bundle = GRNInstanceManager.getBundleByReactContext(reactContext);
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("platformTag", "ReactNative");
        commonParams.put("bundleName", bundle != null ? bundle.getBundleName() : "");
        commonParams.put("bundleVersion", bundle != null ? bundle.getLoadedLunaPackageVersion() : "");
        commonParams.put("reactNativeVersion", "0.72.4");
        commonParams.put("reactVersion", "18.2.0");
        return commonParams;
    }

    public static Map<String, String> getRNTrackCommonParams() {
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("platformTag", "ReactNative");
        commonParams.put("reactNativeVersion", "0.72.4");
        commonParams.put("reactVersion", "18.2.0");
        return commonParams;
    }
}
