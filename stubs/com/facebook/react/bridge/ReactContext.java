// Stand-in for React Native's ReactContext: the context of one React host. It keeps the host's
// native modules and current activity. JS modules answer every call by dropping it, since no JS
// engine runs here.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<Class<? extends NativeModule>, NativeModule> mNativeModules = new LinkedHashMap<>();
    private WeakReference<Activity> mCurrentActivity;
    private boolean mActive;

    public ReactContext(Context base) {
        super(base);
    }

    /** Called by the host when it has made the modules of its packages. */
    public void initializeWithInstance(Iterable<NativeModule> modules) {
        for (NativeModule module : modules) {
            mNativeModules.put(module.getClass(), module);
        }
        mActive = true;
    }

    public boolean hasActiveReactInstance() {
        return mActive;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (Map.Entry<Class<? extends NativeModule>, NativeModule> entry : mNativeModules.entrySet()) {
            if (nativeModuleInterface.isAssignableFrom(entry.getKey())) {
                return nativeModuleInterface.cast(entry.getValue());
            }
        }
        return null;
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        Object proxy = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (p, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    Log.d("ReactContext", "JS call dropped (no JS engine): "
                            + jsInterface.getSimpleName() + "." + method.getName());
                    return null;
                });
        return jsInterface.cast(proxy);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }
}
