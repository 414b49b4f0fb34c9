/*
 * React Native module, named "CHDNativeEvent", that pushes native events to JavaScript. sendEvent
 * emits params under the scene name through the device event emitter, so JS listeners subscribe by
 * that scene string. When no React instance is active, the event is logged and dropped rather than
 * queued.
 */
package com.torsavex.beetle.mp.brl.rn.base;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

@ReactModule(name = CHDNativeEventModule.CLASS_NAME)
public class CHDNativeEventModule extends ReactContextBaseJavaModule {
    static final String CLASS_NAME = "CHDNativeEvent";
    private ReactApplicationContext reactContext;

    public CHDNativeEventModule(ReactApplicationContext context) {
        super(context);
        this.reactContext = context;
    }

    @NonNull
    @Override
    public String getName() {
        return CLASS_NAME;
    }

    public void sendEvent(String scene, WritableMap params) {
        // Checked on every call, so an event sent while the React instance is being torn down or
        // restarted is skipped.
        boolean reactActive = reactContext.hasActiveReactInstance();

        GRNLogger.logD("CHDNativeEvent#sendEvent active:" + reactActive + ", scene:" + scene + ", data:" + (params != null ? params.toHashMap() : null));

        if (reactActive) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(scene, params);
        }
    }
}
