/*
 * Loads a React Native bundle from a file path. It sets the shared marker's bundle name, then has
 * the delegate load the file, also using the path as the source URL. When needLock is set, it
 * posts markLoadBundleEnd for the bundle's package to the main thread.
 */
package com.torsavex.beetle.mp.brl.rn.base.bundle;

import android.util.Log;

import com.torsavex.awesome.rncache.WVCache;
import com.torsavex.awesome.utils.concurrent.ThreadManager;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;

/**
 * 自定义的FileBundleLoader
 */
public class GRNFileBundleLoader extends JSBundleLoader {
    private GRNBundleInfo bundleInfo;
    private String fileName;
    private boolean needLock;

    public GRNFileBundleLoader(GRNBundleInfo bundleInfo, String fileName, boolean needLock) {
        this.bundleInfo = bundleInfo;
        this.fileName = fileName;
        this.needLock = needLock;
    }

    @Override
    public String loadScript(JSBundleLoaderDelegate delegate) {
        Log.e("GRNFileBundleLoader", "GRNFileBundleLoader#loadScript bundleName:" + (bundleInfo != null ? bundleInfo.getBundleName() : "为空"));
        GRNBundleManager.getInstance().getLoadBundleMarker().setBundleName(bundleInfo != null && bundleInfo.getBundleName() != null ? bundleInfo.getBundleName() : "");
        if (delegate != null) {
            delegate.loadScriptFromFile(fileName, fileName, false);
        }
        // Closes the load begun by markLoadBundleStart in GRNBundleLoaderManager. It runs after
        // the delegate call returns; a null bundleInfo passes an empty package name.
        if (needLock) {
            ThreadManager.postToMain(new Runnable() {
                @Override
                public void run() {
                    WVCache.getInstance().markLoadBundleEnd(bundleInfo != null ? bundleInfo.getLunaPackageName() : "");
                }
            });
        }
        return fileName;
    }
}
