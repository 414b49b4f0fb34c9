package com.torsavex.galaxy.common.mvvm;

import com.torsavex.galaxy.common.base.Repository;

import dagger.android.AndroidInjector;

/**
 * Classes that inject a {@link Repository} must implement this interface.
 */
public interface HasRepositoryInjector {
    /**
     * Returns an {@link AndroidInjector} for a repository.
     */
    AndroidInjector<Repository> repositoryInjector();
}
