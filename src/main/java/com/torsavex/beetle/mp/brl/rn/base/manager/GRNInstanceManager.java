/*
 * Process-wide registry of ReactInstanceManager objects keyed by bundle name, plus a map from each
 * initialized ReactContext back to its bundle info. createInstanceManager builds a manager for a
 * bundle with its packages, exception handler and loader. add stores that manager, starts its
 * context in the background, and records the context once it exists. Fragments look instances up
 * with get and remove them on error, and events can be broadcast to every stored instance. Both
 * maps are plain HashMaps shared through static methods, and creation is marked for the main
 * thread.
 */
package com.torsavex.beetle.mp.brl.rn.base.manager;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.torsavex.awesome.utils.UtilsConfiguration;
import com.torsavex.beetle.mp.brl.rn.base.CHDNativeEventModule;
import com.torsavex.beetle.mp.brl.rn.base.GRNLogger;
import com.torsavex.beetle.mp.brl.rn.base.GRNProvider;
import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleLoaderManager;
import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleManager;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GRNInstanceManager {

    /**
     * Filled only when a context finishes initializing and the bundle still has info; entries
     * leave through removeReactContext.
     */
    private static final Map<ReactContext, GRNBundleInfo> sReactContextMap = new HashMap<>();

    /**
     * One entry per bundle name; adding the same name again replaces the earlier entry.
     */
    private static final Map<String, ReactInstanceManager> sInstanceMap = new HashMap<>();

    public static void add(final String bundleName, final ReactInstanceManager instance) {
        sInstanceMap.put(bundleName, instance);
        instance.addReactInstanceEventListener(new ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                // One-shot listener that unregisters itself on the first context it sees.
                instance.removeReactInstanceEventListener(this);
                if (context != null) {

                    GRNBundleInfo bundleInfo = GRNBundleManager.getInstance().get(bundleName);
                    if (bundleInfo != null) {
                        // Stores the bundle info as looked up when the context initializes, not
                        // when add was called.
                        sReactContextMap.put(context, GRNBundleManager.getInstance().get(bundleName));
                    }
                }
            }
        });
        // Started after the listener is attached, so the first initialization cannot be missed.
        instance.createReactContextInBackground();
    }

    public static ReactInstanceManager get(String bundleName) {
        return sInstanceMap.get(bundleName);
    }

    // 获取所有实例
    public static List<ReactInstanceManager> getAllInstance() {
        // Returns a snapshot list, so later map changes don't show up in it.
        return new ArrayList<>(sInstanceMap.values());
    }

    public static void removeBundle(String bundleName) {
        // Null or empty names are ignored.
        if (!TextUtils.isEmpty(bundleName)) {
            sInstanceMap.remove(bundleName);
        }
    }

    //删除ReactContext与Bundle信息的映射
    public static void removeReactContext(ReactContext context) {
        sReactContextMap.remove(context);
    }

    public static void sendEventToAllInstance(String eventName, WritableMap params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, ReactInstanceManager> entry : sInstanceMap.entrySet()) {
            // Each instance gets its own copy of params, so no two sends share one map; null
            // params send nothing.
            commonSendEvent(entry.getValue(), eventName, params.copy());
        }
    }

    /*
     * 事件
     * @param manager
     * @param name
     * @param params
     */
    public static void commonSendEvent(ReactInstanceManager manager, String name, WritableMap params) {
        GRNLogger.logD("---commonSendEvent- name: " + name + ", WritableMap: " + params);
        // Instances whose context is not yet created are skipped, so the event is dropped for
        // them.
        if (manager != null && manager.getCurrentReactContext() != null) {
            manager.getCurrentReactContext().getNativeModule(CHDNativeEventModule.class).sendEvent(name, params);
        }
    }

    public static String dump() {
        return sInstanceMap.toString();
    }

    public static GRNBundleInfo getBundleByReactContext(ReactContext reactContext) {
        if (reactContext != null) {
            return sReactContextMap.get(reactContext);
        }
        return null;
    }

    @MainThread
    public static ReactInstanceManager createInstanceManager(GRNBundleInfo grnBundleInfo) {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder();

        // Starts in BEFORE_CREATE, and the fragment's onHostResume, onHostPause and onHostDestroy
        // calls move it on from there. Packages and a newly registered JS exception handler are
        // chosen by bundle name.
        builder.setApplication(UtilsConfiguration.getInstance().getApplication()).setInitialLifecycleState(LifecycleState.BEFORE_CREATE).addPackages(GRNProvider.getProvider().providePackageList(grnBundleInfo.getBundleName())).setJSExceptionHandler(JSExceptionHandlerManager.addJSExceptionHandler(grnBundleInfo.getBundleName()));

        builder = createGRNBundleLoader(builder, grnBundleInfo);

        ReactInstanceManager instanceManager = builder.build();
        // Records the package version this manager was built from, read at build time.
        grnBundleInfo.setLoadedLunaPackageVersion(grnBundleInfo.getLunaPackageVersion());
        return instanceManager;
    }

    @MainThread
    private static ReactInstanceManagerBuilder createGRNBundleLoader(ReactInstanceManagerBuilder builder, GRNBundleInfo loadInfo) {
        // ASSETS, FILE and IP each attach their own loader; any other type returns the builder
        // unchanged.
        switch (loadInfo.getLoaderType()) {
            case ASSETS:
                builder = GRNBundleLoaderManager.createGRNAssetBundleLoader(builder, loadInfo);
                break;
            case FILE:
                builder = GRNBundleLoaderManager.createGRNFileBundleLoader(builder, loadInfo);
                break;
            case IP:
                builder = GRNBundleLoaderManager.createGRNIPBundleLoader(builder, loadInfo);
                break;
            default:
                break;
        }
        return builder;
    }
}
