/*
 * Fills the two injected fields of a BaseUiFragment through Dagger's MembersInjector.
 * injectMembers takes one value from each provider per call, the component first and then the
 * lifecycle callbacks, and writes them into the fragment's package-private fields. The static
 * inject methods set each field on its own, for callers holding an already-obtained value.
 */
package com.torsavex.galaxy.common.mvvm.view;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseUiFragment_MembersInjector implements MembersInjector<BaseUiFragment> {
    private final Provider<BaseUiComponent> baseUiComponentProvider;
    private final Provider<FragmentLifecycleCallbacks> fragmentLifecycleCallbacksProvider;

    public BaseUiFragment_MembersInjector(Provider<BaseUiComponent> baseUiComponentProvider,
            Provider<FragmentLifecycleCallbacks> fragmentLifecycleCallbacksProvider) {
        this.baseUiComponentProvider = baseUiComponentProvider;
        this.fragmentLifecycleCallbacksProvider = fragmentLifecycleCallbacksProvider;
    }

    public static MembersInjector<BaseUiFragment> create(
            Provider<BaseUiComponent> baseUiComponentProvider,
            Provider<FragmentLifecycleCallbacks> fragmentLifecycleCallbacksProvider) {
        return new BaseUiFragment_MembersInjector(baseUiComponentProvider, fragmentLifecycleCallbacksProvider);
    }

    @Override
    public void injectMembers(BaseUiFragment instance) {
        injectBaseUiComponent(instance, baseUiComponentProvider.get());
        injectFragmentLifecycleCallbacks(instance, fragmentLifecycleCallbacksProvider.get());
    }

    public static void injectBaseUiComponent(final BaseUiFragment baseUIFragment, final BaseUiComponent baseUIComponent) {
        baseUIFragment.mBaseUiComponent = baseUIComponent;
    }

    public static void injectFragmentLifecycleCallbacks(final BaseUiFragment baseUIFragment, final FragmentLifecycleCallbacks fragmentLifecycleCallbacks) {
        baseUIFragment.mFragmentLifecycleCallbacks = fragmentLifecycleCallbacks;
    }
}
