package com.torsavex.galaxy.common.base;

import dagger.android.AndroidInjector;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Injects an instance with the AndroidInjector.Factory registered for its class, or for its class
 * name; DispatchingAndroidInjector_Factory builds it from the two factory maps.
 */
public final class DispatchingAndroidInjector<T> implements AndroidInjector<T> {

    private final Map<String, Provider<AndroidInjector.Factory<? extends T>>> injectorFactories;

    DispatchingAndroidInjector(Map<Class<? extends T>, Provider<AndroidInjector.Factory<? extends T>>> classKeyedFactories,
                               Map<String, Provider<AndroidInjector.Factory<? extends T>>> stringKeyedFactories) {
        injectorFactories = new HashMap<>();
        if (classKeyedFactories != null) {
            for (Map.Entry<Class<? extends T>, Provider<AndroidInjector.Factory<? extends T>>> entry : classKeyedFactories.entrySet()) {
                injectorFactories.put(entry.getKey().getName(), entry.getValue());
            }
        }
        if (stringKeyedFactories != null) {
            injectorFactories.putAll(stringKeyedFactories);
        }
    }

    /**
     * Injects the instance if a factory is registered for its class; returns whether it did.
     */
    @SuppressWarnings("unchecked")
    public boolean maybeInject(T instance) {
        Provider<AndroidInjector.Factory<? extends T>> factoryProvider = injectorFactories.get(instance.getClass().getName());
        if (factoryProvider == null) {
            return false;
        }
        AndroidInjector.Factory<T> factory = (AndroidInjector.Factory<T>) factoryProvider.get();
        factory.create(instance).inject(instance);
        return true;
    }

    @Override
    public void inject(T instance) {
        if (!maybeInject(instance)) {
            throw new IllegalArgumentException("No injector factory bound for " + instance.getClass().getName());
        }
    }
}
