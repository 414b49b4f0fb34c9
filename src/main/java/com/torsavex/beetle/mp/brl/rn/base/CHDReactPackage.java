/*
 * React package that hands a React instance this module's event and API native modules, and no
 * view managers. Each createNativeModules call builds new module instances, so the API module
 * repeats its ServiceLoader discovery for every context.
 */
package com.torsavex.beetle.mp.brl.rn.base;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CHDReactPackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext context) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new CHDNativeEventModule(context));
        modules.add(new CHDNativeApiModule(context));
        return modules;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext context) {
        // This package defines no custom native views.
        return Collections.emptyList();
    }
}
