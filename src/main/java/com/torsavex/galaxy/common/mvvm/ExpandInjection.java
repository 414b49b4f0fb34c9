/*
 * Static helpers that find the owner of an injector for a Repository or a BaseListFragment, read
 * the injector from it, check it is not null, then call inject on the object. For a repository,
 * the owner is the repository's ViewModel, which must implement HasRepositoryInjector. Otherwise
 * IllegalArgumentException is thrown before any injection.
 */
package com.torsavex.galaxy.common.mvvm;

import androidx.lifecycle.ViewModel;

import com.torsavex.awesome.utils.text.PreconditionUtil;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Repository;
import com.torsavex.galaxy.common.mvvm.view.BaseListFragment;

import dagger.android.AndroidInjector;

public final class ExpandInjection {

    /**
     * Injects dependencies into <code>repository</code>.
     */
    public static void injectRepository(final Repository repository) {
        final HasRepositoryInjector hasComponents = requireRepositoryInjector(repository);
        final AndroidInjector<Repository> componentInjector =
                hasComponents.repositoryInjector();
        // The message is formatted with the repository's canonical class name, not the
        // ViewModel's. For a repository class com.x.Repo it would read
        // "com.x.Repo.repositoryInjector() returned null".
        PreconditionUtil.checkNotNull(componentInjector, "%s.repositoryInjector() returned null", repository.getClass().getCanonicalName());
        componentInjector.inject(repository);
    }

    /**
     * Injects dependencies into <code>baseListFragment</code>.
     */
    public static void injectBaseListFragment(final BaseListFragment baseListFragment) {
        final HasBaseListFragmentInjector hasBaseListComponents = requireBaseListFragmentInjector(baseListFragment);
        final AndroidInjector<BaseListFragment> baseListComponentInjector =
                hasBaseListComponents.baseListFragmentInjector();
        PreconditionUtil.checkNotNull(baseListComponentInjector, "%s.baseListFragmentInjector() returned null", baseListFragment.getClass().getCanonicalName());
        baseListComponentInjector.inject(baseListFragment);
    }

    private static HasRepositoryInjector requireRepositoryInjector(
            Repository repository) {
        // A null ViewModel fails the instanceof test below as well, so it also ends in the
        // IllegalArgumentException.
        final ViewModel source = repository.getViewModel();
        if (!(source instanceof HasRepositoryInjector)) {
            Common.getInstance().getApplicationExpand();
            throw new IllegalArgumentException("Not support hasRepositoryInjector");
        }
        return (HasRepositoryInjector) source;
    }

    private static HasBaseListFragmentInjector requireBaseListFragmentInjector(
            BaseListFragment baseListFragment) {
        Common.getInstance().getApplicationExpand();
        throw new IllegalArgumentException("Not support hasBaseListFragmentInjector");
    }
}
