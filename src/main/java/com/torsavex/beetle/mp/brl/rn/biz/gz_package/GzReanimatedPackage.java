package com.torsavex.beetle.mp.brl.rn.biz.gz_package;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The animation package slot of the host's package list. The animation library is not part of
 * this build, so it adds no native module and no view manager.
 */
public class GzReanimatedPackage implements ReactPackage {

    /**
     * The host's main component, the one the animation package is built for.
     */
    private final String mMainComponentName;

    public GzReanimatedPackage(String mainComponentName) {
        mMainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mMainComponentName;
    }

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
