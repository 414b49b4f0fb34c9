/*
 * React Native module, exposed to JavaScript as "CHDNativeAPI", that routes calls by name to
 * native handlers. At construction it discovers asynchronous and synchronous handler providers
 * through ServiceLoader. It asks each provider for an instance bound to the React context and
 * indexes those instances by their reported name. register can add asynchronous handlers later.
 * callNativeAPI hands the callback to the matching asynchronous handler. callNativeAPISync runs a
 * synchronous handler on the calling JS thread and wraps its result in a code/data map.
 */
package com.torsavex.beetle.mp.brl.rn.base;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;

import java.util.HashMap;
import java.util.ServiceLoader;

@ReactModule(name = CHDNativeApiModule.CLASS_NAME)
public class CHDNativeApiModule extends ReactContextBaseJavaModule {
    static final String CLASS_NAME = "CHDNativeAPI";
    private ReactApplicationContext reactContext;
    /**
     * Keyed by each handler's getName(); a later handler with the same name replaces an earlier
     * one, because HashMap.put overwrites.
     */
    private final HashMap<String, ICHDNativeApiInfo> mNativeApiInfoMap = new HashMap<>();
    /**
     * Synchronous handlers are kept apart from the asynchronous ones, so one name may exist in
     * both maps independently.
     */
    private final HashMap<String, ICHDSyncNativeApiInfo> mSyncNativeApiInfoHashMap = new HashMap<>();

    public CHDNativeApiModule(ReactApplicationContext context) {
        super(context);
        this.reactContext = context;
        // ServiceLoader builds providers through their no-argument constructors; newInstance then
        // supplies the object actually registered, which is how each handler receives the React
        // context.
        ServiceLoader<ICHDNativeApiInfo> loadedPlugins = ServiceLoader.load(
                ICHDNativeApiInfo.class,
                CHDNativeApiModule.class.getClassLoader()
        );
        for (ICHDNativeApiInfo plugin : loadedPlugins) {
            ICHDNativeApiInfo api = plugin.newInstance(context);
            GRNLogger.logD("自动注册api+name"+api.getName());
            GRNLogger.logD("自动注册api+name"+api.getName());
            GRNLogger.logD("自动注册api+class name"+api.getClass().getName());
            mNativeApiInfoMap.put(api.getName(), api);
        }

        ServiceLoader<ICHDSyncNativeApiInfo> loadedSyncPlugins = ServiceLoader.load(
                ICHDSyncNativeApiInfo.class,
                CHDNativeApiModule.class.getClassLoader()
        );
        for (ICHDSyncNativeApiInfo plugin : loadedSyncPlugins) {
            ICHDSyncNativeApiInfo api = plugin.newInstance(context);
            GRNLogger.logD("自动注册同步api+name"+api.getName());
            GRNLogger.logD("自动注册同步api+class name"+api.getClass().getName());
            mSyncNativeApiInfoHashMap.put(api.getName(), api);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return CLASS_NAME;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes alter dispatch directly.
     */
    public HashMap<String, ICHDNativeApiInfo> getNativeApiInfoMap() {
        return mNativeApiInfoMap;
    }

    /**
     * Null or blank names and a null handler are ignored silently; an existing name is
     * overwritten. Only the asynchronous map can be extended this way.
     */
    public void register(String name, ICHDNativeApiInfo api) {
        if (name == null || name.trim().isEmpty() || api == null) {
            return;
        }

        mNativeApiInfoMap.put(name, api);
    }

    /**
     * Sends code and message as two positional arguments, unlike ICHDNativeApiInfo.Companion,
     * which sends one map; a null callback means nothing is reported.
     */
    private void callbackFailure(Callback callback, int code, String msg) {
        if (callback != null) {
            callback.invoke(code, msg);
        }
    }

    @ReactMethod
    public void callNativeAPI(String name, ReadableMap params, Callback callback) {
        GRNLogger.logD("callNativeAPI：name:" + name + "data:" + (params != null ? params.toHashMap().toString() : ""));

        NativeApiThreadTransformer.getInstance();

        ICHDNativeApiInfo nativeApi = mNativeApiInfoMap.get(name);
        // Unknown name: the callback gets -1 and a message echoing name and params, e.g. name
        // "foo" with null params gives "ApiIsNull(foo), data:".
        if (nativeApi == null) {
            callbackFailure(callback,
                    ICHDNativeApiInfo.RESPONSE_CODE_FAILURE,
                    "ApiIsNull(" + name + "), data:" + (params != null ? params.toHashMap().toString() : ""));
        } else {
            // From here the handler owns the callback and decides when, and on which thread, to
            // invoke it.
            nativeApi.execute(params, callback);
        }
    }

    /**
     * Blocking call: JavaScript waits on the JS thread until the map is returned.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap callNativeAPISync(String name, ReadableMap params) {
        GRNLogger.logD("callNativeAPISync：name:" + name + "data:" + (params != null ? params.toHashMap().toString() : ""));

        WritableMap data = null;

        ICHDSyncNativeApiInfo nativeApi = mSyncNativeApiInfoHashMap.get(name);
        if (nativeApi != null) {
            data = nativeApi.execute(params);
        }

        // Both an unknown name and a handler that returns null end here, so "ApiIsNull" with code
        // -1 covers either case.
        if (data == null) {
            WritableMap result = Arguments.createMap();
            result.putInt("code", -1);
            result.putString("msg",
                    "ApiIsNull(" + name + "), data:" + (params != null ? params.toHashMap().toString() : ""));
            return result;
        }

        // Success is always code 0, with the handler's map nested under "data".
        WritableMap result = Arguments.createMap();
        result.putInt("code", 0);
        result.putMap("data", data);
        return result;
    }
}
