/*
 * Sets up a ReactInstanceManagerBuilder for one of three sources: the fixed assets bundle, a
 * cached bundle file looked up by bundle name, or a dev server at the bundle's IP and port. The
 * asset and file paths turn developer support off and install a custom JSBundleLoader. The dev
 * server path turns it on and stores host, port and marker name up front instead. The file path
 * pairs markLoadBundleStart here with the markLoadBundleEnd that GRNFileBundleLoader posts.
 */
package com.torsavex.beetle.mp.brl.rn.base.bundle;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.torsavex.awesome.rncache.WVCache;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.modules.systeminfo.AndroidInfoHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * GRN bundle 的加载逻辑管理
 */
public class GRNBundleLoaderManager {
    /**
     * 加载assets包
     */
    public static ReactInstanceManagerBuilder createGRNAssetBundleLoader(ReactInstanceManagerBuilder builder, GRNBundleInfo bundleInfo) {
        return builder.setUseDeveloperSupport(false).setJSBundleLoader(new GRNAssetsBundleLoader(bundleInfo, "assets://index.bundle"));
    }

    /**
     * 加载文件形式的luna包
     */
    public static ReactInstanceManagerBuilder createGRNFileBundleLoader(ReactInstanceManagerBuilder builder, GRNBundleInfo bundleInfo) {
        // bundleInfo must be non-null here; a null or empty path from the cache falls back to the
        // assets bundle.
        String jsBundleFile = getJSBundleFile(bundleInfo.getBundleName());
        if (jsBundleFile == null || jsBundleFile.isEmpty()) {
            return createGRNAssetBundleLoader(builder, bundleInfo);
        }
        final ReentrantLock lock = (ReentrantLock) WVCache.getInstance().getPackageLock(bundleInfo.getLunaPackageName());
        // Another thread holds this package's lock, so the code waits up to 5 seconds for it. A
        // timeout, an interrupt or any throwable still returns the same file loader, and this
        // branch never calls markLoadBundleStart.
        if (lock.isLocked() && !lock.isHeldByCurrentThread()) {
            try {
                lock.tryLock(5000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                return builder.setUseDeveloperSupport(false).setJSBundleLoader(new GRNFileBundleLoader(bundleInfo, jsBundleFile, true));
            } catch (Throwable e) {
                return builder.setUseDeveloperSupport(false).setJSBundleLoader(new GRNFileBundleLoader(bundleInfo, jsBundleFile, true));
            }
            //加载本地bundle包
            return builder.setUseDeveloperSupport(false).setJSBundleLoader(new GRNFileBundleLoader(bundleInfo, jsBundleFile, true));
        }
        // Pairs with the markLoadBundleEnd that GRNFileBundleLoader posts to the main thread,
        // because needLock is passed as true.
        WVCache.getInstance().markLoadBundleStart(bundleInfo.getLunaPackageName());
        return builder.setUseDeveloperSupport(false).setJSBundleLoader(new GRNFileBundleLoader(bundleInfo, jsBundleFile, true));
    }

    /**
     * 加载IP形式的bundle
     */
    public static ReactInstanceManagerBuilder createGRNIPBundleLoader(ReactInstanceManagerBuilder builder, GRNBundleInfo bundleInfo) {
        // A null or empty devIP leaves the current host as it is; the port is stored even when it
        // is -1, which restores 8081.
        setDevIP(bundleInfo.devIP);
        GRNBundleHookProvider.setDevPort(bundleInfo.devPort);
        // 设置marker的bundleName用于统计
        GRNBundleManager.getInstance().getLoadBundleMarker().setBundleName(bundleInfo.getBundleName() == null ? "" : bundleInfo.getBundleName());
        // No JSBundleLoader is set on this path, so the marker name is set above rather than
        // inside a loader's loadScript.
        String jsMainModuleName = "index";
        return builder.setUseDeveloperSupport(true).setJSMainModulePath(jsMainModuleName)
                .setCurrentActivity(bundleInfo.currentActivity);
    }

    /**
     * Returns whatever path the cache gives for the name, or null when the name is null or empty.
     */
    private static String getJSBundleFile(String bundleName) {
        if (bundleName == null || TextUtils.isEmpty(bundleName)) {
            return null;
        }
        return WVCache.getInstance().loadBundleContent(bundleName);
    }

    /**
     * Writes devIP into the static field metroHostPropValue of AndroidInfoHelpers by reflection,
     * after changing the field's access flags from private to public. Only a missing field or
     * denied access is caught and printed; any other exception propagates.
     */
    @SuppressLint("DiscouragedPrivateApi")
    private static void setDevIP(String devIP) {
        if (devIP == null || devIP.isEmpty()) {
            return;
        }

        try {
            Class<AndroidInfoHelpers> clazz = AndroidInfoHelpers.class;
            Field f = clazz.getDeclaredField("metroHostPropValue");
            Field accessFlagsField = Field.class.getDeclaredField("accessFlags");
            accessFlagsField.setAccessible(true);
            accessFlagsField.setInt(f, f.getModifiers() & ~Modifier.PRIVATE);
            accessFlagsField.setInt(f, f.getModifiers() | Modifier.PUBLIC);
            f.setAccessible(true);
            f.set(null, devIP);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
