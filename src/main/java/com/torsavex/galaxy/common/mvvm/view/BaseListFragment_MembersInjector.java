/*
 * Fills the injectable fields of a BaseListFragment from three providers. injectMembers first sets
 * the two BaseUiFragment members through BaseUiFragment_MembersInjector, then the list component
 * through injectBaseListComponent. Each provider's get is called once per injection.
 */
package com.torsavex.galaxy.common.mvvm.view;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseListFragment_MembersInjector implements MembersInjector<BaseListFragment> {
    private final Provider<BaseUiComponent> baseUiComponentProvider;
    private final Provider<FragmentLifecycleCallbacks> fragmentLifecycleCallbacksProvider;
    private final Provider<BaseListComponent> baseListComponentProvider;

    public BaseListFragment_MembersInjector(Provider<BaseUiComponent> baseUiComponentProvider,
            Provider<FragmentLifecycleCallbacks> fragmentLifecycleCallbacksProvider,
            Provider<BaseListComponent> baseListComponentProvider) {
        this.baseUiComponentProvider = baseUiComponentProvider;
        this.fragmentLifecycleCallbacksProvider = fragmentLifecycleCallbacksProvider;
        this.baseListComponentProvider = baseListComponentProvider;
    }

    public static MembersInjector<BaseListFragment> create(
            Provider<BaseUiComponent> baseUiComponentProvider,
            Provider<FragmentLifecycleCallbacks> fragmentLifecycleCallbacksProvider,
        Provider<BaseListComponent> baseListComponentProvider) {
        return new BaseListFragment_MembersInjector(
            baseUiComponentProvider, fragmentLifecycleCallbacksProvider, baseListComponentProvider);
    }

    @Override
    public void injectMembers(BaseListFragment instance) {
        BaseUiFragment_MembersInjector.injectBaseUiComponent(instance, baseUiComponentProvider.get());
        BaseUiFragment_MembersInjector
            .injectFragmentLifecycleCallbacks(instance, fragmentLifecycleCallbacksProvider.get());
        injectBaseListComponent(instance, baseListComponentProvider.get());
    }

    public static void injectBaseListComponent(BaseListFragment instance,
            BaseListComponent baseListComponent) {
        // A direct field write, which works because both classes share a package and the field has
        // no access modifier.
        instance.mBaseListComponent = baseListComponent;
    }
}
