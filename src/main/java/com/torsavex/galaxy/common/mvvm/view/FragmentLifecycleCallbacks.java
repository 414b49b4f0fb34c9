package com.torsavex.galaxy.common.mvvm.view;

import androidx.fragment.app.Fragment;

/**
 * The interface Fragment lifecycle callbacks.
 */
public interface FragmentLifecycleCallbacks {

    /**
     * @param fragment         the fragment
     * @param visibleFlags     the visible flags
     */
    void onFragmentVisibility(Fragment fragment, int visibleFlags);
}
