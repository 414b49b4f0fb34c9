/*
 * Builds a DispatchingAndroidInjector from two providers of injector-factory maps, one keyed by
 * class and one by a string name. The static create method only wraps the two providers. Each get
 * call asks both providers for their current maps and passes them to a new injector, so nothing is
 * cached between calls.
 */
package com.torsavex.galaxy.common.base;

import dagger.android.AndroidInjector;

import java.util.Map;

public final class DispatchingAndroidInjector_Factory<T> implements dagger.internal.Provider {
    private final javax.inject.Provider<Map<Class<? extends T>, javax.inject.Provider<AndroidInjector.Factory<? extends T>>>> classKeyedFactories;
    private final javax.inject.Provider<Map<String, javax.inject.Provider<AndroidInjector.Factory<? extends T>>>> stringKeyedFactories;

    public DispatchingAndroidInjector_Factory(final javax.inject.Provider<Map<Class<? extends T>, javax.inject.Provider<AndroidInjector.Factory<? extends T>>>> classKeyedFactories, final javax.inject.Provider<Map<String, javax.inject.Provider<AndroidInjector.Factory<? extends T>>>> stringKeyedFactories) {
        this.classKeyedFactories = classKeyedFactories;
        this.stringKeyedFactories = stringKeyedFactories;
    }

    public static <T> DispatchingAndroidInjector_Factory<T> create(final javax.inject.Provider<Map<Class<? extends T>, javax.inject.Provider<AndroidInjector.Factory<? extends T>>>> classKeyedFactories, final javax.inject.Provider<Map<String, javax.inject.Provider<AndroidInjector.Factory<? extends T>>>> stringKeyedFactories) {
        return new DispatchingAndroidInjector_Factory<T>(classKeyedFactories, stringKeyedFactories);
    }

    @Override
    public DispatchingAndroidInjector<T> get() {
        // The map providers are read here, at each get, not when the factory is constructed, so
        // every call yields a separate injector built from fresh maps.
        return new DispatchingAndroidInjector<T>(classKeyedFactories.get(), stringKeyedFactories.get());
    }


}
