/*
 * Application base that exposes three dispatching injectors: one for BaseListFragment, one for
 * Repository and one for support Fragment. The repository and support-fragment injectors, and
 * three component providers, are fields marked for injection. The BaseListFragment injector is
 * also marked for injection but is reassigned in onCreate. initialize wraps a subcomponent builder
 * in a provider, registers it in class-keyed and string-keyed maps under BaseListFragment, and
 * hands those maps to DispatchingAndroidInjector_Factory to build that injector. The getters
 * return the fields as they stand, so baseListFragmentInjector returns the hand-built injector
 * only after onCreate has run.
 */
package com.torsavex.galaxy.common.mvvm;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import com.torsavex.galaxy.common.base.BaseApplication;
import com.torsavex.galaxy.common.base.DispatchingAndroidInjector;
import com.torsavex.galaxy.common.base.DispatchingAndroidInjector_Factory;
import com.torsavex.galaxy.common.base.Repository;
import com.torsavex.galaxy.common.mvvm.view.BaseListComponent;
import com.torsavex.galaxy.common.mvvm.view.BaseListFragment;
import com.torsavex.galaxy.common.mvvm.view.BaseListFragmentSubcomponent;
import com.torsavex.galaxy.common.mvvm.view.BaseUiComponent;
import com.torsavex.galaxy.common.mvvm.view.FragmentLifecycleCallbacks;

import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;
import dagger.internal.MapProviderFactory;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public abstract class ExpandApplication
        extends BaseApplication
        implements
        HasSupportFragmentInjector,
        HasBaseListFragmentInjector,
        HasRepositoryInjector {
    @Inject
    DispatchingAndroidInjector<BaseListFragment> baseListFragmentInjector;

    @Inject
    DispatchingAndroidInjector<Repository> repositoryInjector;

    @Inject
    DispatchingAndroidInjector<Fragment> supportFragmentInjector;

    @CallSuper
    @Override
    public void onCreate() {
        // Base setup runs before initialize. Because of @CallSuper, an override must call through,
        // or the BaseListFragment injector is never rebuilt.
        super.onCreate();
        initialize();
    }

    /**
     * Builds the injector factories for {@link BaseListFragment} and creates {@link #baseListFragmentInjector()} from them.
     */
    private void initialize() {
        // bind的上游
        baseListFragmentSubcomponentBuilderProvider = new Provider<BaseListFragmentSubcomponent.Builder>() {
            @Override
            public BaseListFragmentSubcomponent.Builder get() {
                // The three provider fields are read each time get runs, not when the anonymous
                // provider is created, so injection must have filled them by then. Every call
                // returns a new builder.
                return new BaseListFragmentSubcomponent.BaseListFragmentSubcomponentBuilder(
                        baseUiComponent_Provider,
                        fragmentLifecycleCallbacks_Provider,
                        baseListComponent_Provider
                );
            }
        };

        // bind透传出来的上游
        bindBaseListFragmentInjectorFactoryProvider = (Provider) baseListFragmentSubcomponentBuilderProvider;

        // 多个binds汇总形成的map
        mapOfClassOfAndProviderOfFactoryOfProvider = (Provider) MapProviderFactory
                .<Class<? extends BaseListFragment>, AndroidInjector.Factory<? extends BaseListFragment>>builder(1)
                .put(
                        BaseListFragment.class,
                        bindBaseListFragmentInjectorFactoryProvider
                ).build();

        // This class-keyed map has BaseListFragment.class as its one key, and it is the one passed
        // to the factory below.
        injectorFactoriesWithClassKeysProvider = (Provider) MapProviderFactory
                .<Class<? extends BaseListFragment>, AndroidInjector.Factory<? extends BaseListFragment>>builder(1)
                .put(
                        BaseListFragment.class,
                        bindBaseListFragmentInjectorFactoryProvider
                ).build();

        // The string-keyed map uses the literal "BaseListFragment" as its one key, pointing at the
        // same factory provider as the class-keyed map.
        injectorFactoriesWithStringKeysProvider = (Provider) MapProviderFactory
                .<String, AndroidInjector.Factory<? extends BaseListFragment>>builder(1)
                .put(
                        "BaseListFragment",
                        bindBaseListFragmentInjectorFactoryProvider
                ).build();

        // 采用Factory来产生BaseListFragmentInjector
        baseListFragmentInjector = DispatchingAndroidInjector_Factory
                .<BaseListFragment>create(
                        injectorFactoriesWithClassKeysProvider,
                        injectorFactoriesWithStringKeysProvider
                ).get();
    }

    /**
     * Returns the injector built in initialize, or whatever was injected if onCreate has not run
     * yet.
     */
    @Override
    public DispatchingAndroidInjector<BaseListFragment> baseListFragmentInjector() {
        return baseListFragmentInjector;
    }

    /**
     * Returned exactly as injected; it is null until field injection has filled it.
     */
    @Override
    public DispatchingAndroidInjector<Repository> repositoryInjector() {
        return repositoryInjector;
    }

    /**
     * Returned exactly as injected; it is null until field injection has filled it.
     */
    @Override
    public DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
        return supportFragmentInjector;
    }


    // 由 @Inject 注入，用于构建 BaseListFragment 子组件
    @Inject
    Provider<FragmentLifecycleCallbacks> fragmentLifecycleCallbacks_Provider;

    @Inject
    Provider<BaseUiComponent> baseUiComponent_Provider;

    @Inject
    Provider<BaseListComponent> baseListComponent_Provider;

    // 内部产生的子组件 builder
    private Provider<BaseListFragmentSubcomponent.Builder> baseListFragmentSubcomponentBuilderProvider;

    // 内部产生的 binds builder
    private Provider<AndroidInjector.Factory<? extends BaseListFragment>> bindBaseListFragmentInjectorFactoryProvider;

    // 内部产生的 map
    private Provider<Map<Class<? extends BaseListFragment>, Provider<AndroidInjector.Factory<? extends BaseListFragment>>>> mapOfClassOfAndProviderOfFactoryOfProvider;

    // 内部产生的 DispatchingAndroidInjector 必要条件
    private Provider<Map<Class<? extends BaseListFragment>, Provider<AndroidInjector.Factory<? extends BaseListFragment>>>> injectorFactoriesWithClassKeysProvider;
    /**
     * String-keyed counterpart of the class-keyed map above. Like the other internal provider
     * fields, it is assigned only in initialize.
     */
    private Provider<Map<String, Provider<AndroidInjector.Factory<? extends BaseListFragment>>>> injectorFactoriesWithStringKeysProvider;
}
