package com.torsavex.galaxy.common.mvvm.view;

import dagger.MembersInjector;

public final class BaseUiFragment_MembersInjector implements MembersInjector<BaseUiFragment> {
    public static void injectBaseUiComponent(final BaseUiFragment baseUIFragment, final BaseUiComponent baseUIComponent) {
        baseUIFragment.mBaseUiComponent = baseUIComponent;
    }

    public static void injectFragmentLifecycleCallbacks(final BaseUiFragment baseUIFragment, final FragmentLifecycleCallbacks fragmentLifecycleCallbacks) {
        baseUIFragment.mFragmentLifecycleCallbacks = fragmentLifecycleCallbacks;
    }
}
