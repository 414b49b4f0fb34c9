/*
 * Injects BaseListFragment through a Dagger subcomponent. The builder holds the three providers
 * and the seeded fragment. build creates an implementation whose inject hands the instance to
 * BaseListFragment_MembersInjector. seedInstance must run before build or build throws
 * IllegalStateException, and seedInstance rejects null through Preconditions.checkNotNull.
 */
package com.torsavex.galaxy.common.mvvm.view;

import dagger.MembersInjector;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@Subcomponent
public interface BaseListFragmentSubcomponent extends AndroidInjector<BaseListFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BaseListFragment> {
    }

    final class BaseListFragmentSubcomponentImpl implements BaseListFragmentSubcomponent {
        @Override
        public void inject(BaseListFragment instance) {
            membersInjector.injectMembers(instance);
        }

        MembersInjector<BaseListFragment> membersInjector;

        public BaseListFragmentSubcomponentImpl(BaseListFragmentSubcomponentBuilder builder) {
            initialize(builder);
        }

        private void initialize(BaseListFragmentSubcomponentBuilder builder){
            // Providers go to create in the order base UI, lifecycle callbacks, list component,
            // which matches create's parameters rather than the field order in the builder.
            membersInjector = BaseListFragment_MembersInjector.create(builder.baseUiComponentProvider, builder.fragmentLifecycleCallbacksProvider, builder.baseListComponentProvider);
        }
    }

    final class BaseListFragmentSubcomponentBuilder extends BaseListFragmentSubcomponent.Builder {

        Provider<BaseUiComponent> baseUiComponentProvider;
        Provider<BaseListComponent> baseListComponentProvider;
        Provider<FragmentLifecycleCallbacks> fragmentLifecycleCallbacksProvider;

        /**
         * Read only by build to check that seedInstance ran. The implementation never uses it.
         */
        private BaseListFragment fragment;

        public BaseListFragmentSubcomponentBuilder(
                Provider<BaseUiComponent> baseUiComponentProvider,
                Provider<FragmentLifecycleCallbacks> fragmentLifecycleCallbacksProvider,
                Provider<BaseListComponent> baseListComponentProvider) {
            this.baseUiComponentProvider = baseUiComponentProvider;
            this.fragmentLifecycleCallbacksProvider = fragmentLifecycleCallbacksProvider;
            this.baseListComponentProvider = baseListComponentProvider;
        }

        @Override
        public BaseListFragmentSubcomponent build() {
            if (fragment == null) {
                throw new IllegalStateException(BaseListFragment.class.getCanonicalName() + " must be set");
            }
            return new BaseListFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(BaseListFragment instance) {
            this.fragment = Preconditions.checkNotNull(instance);
        }
    }
}
