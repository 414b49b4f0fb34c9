package com.torsavex.galaxy.common.mvvm;

import com.torsavex.galaxy.common.mvvm.view.BaseListFragment;

import dagger.android.AndroidInjector;

/**
 * Classes that inject a {@link BaseListFragment} implement this interface.
 */
public interface HasBaseListFragmentInjector {
    /**
     * Returns an {@link AndroidInjector} for a {@link BaseListFragment}.
     */
    AndroidInjector<BaseListFragment> baseListFragmentInjector();
}
