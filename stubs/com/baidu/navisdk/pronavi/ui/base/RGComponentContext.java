// Stand-in for the Baidu navigation SDK (no registry serves it): what the guidance
// components share; view models are made on first use and kept.
package com.baidu.navisdk.pronavi.ui.base;

import java.util.HashMap;
import java.util.Map;

public class RGComponentContext {

    private final Map<Class<?>, Object> viewModels = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> T getViewModel(Class<T> type) {
        Object vm = viewModels.get(type);
        if (vm == null) {
            try {
                vm = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            viewModels.put(type, vm);
        }
        return (T) vm;
    }
}
