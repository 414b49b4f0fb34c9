/*
 * Abstract origin of a permission request, implemented for activities and fragments; it exposes
 * the context, the host, rationale checks and result launching. It also finds or attaches a
 * headless PermissionFragment under the GzPermission.LOG_TAG tag. getLazyFragment puts off that
 * lookup until its first use and then reuses the result.
 */
package com.torsavex.awesome.permission.source;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.torsavex.awesome.permission.GzPermission;
import com.torsavex.awesome.permission.bridge.PermissionFragment;

public abstract class Source {

    public abstract Context getContext();

    public abstract Object getHost();

    public abstract boolean shouldShowRationale(String permission);

    public abstract void startActivityForResult(Intent intent, int code);

    protected PermissionFragment findPermissionFragment(@NonNull FragmentManager manager) {
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(GzPermission.LOG_TAG);
        return fragment;
    }

    protected PermissionFragment getOrCreateFragment(@NonNull FragmentManager manager) {
        PermissionFragment fragment = findPermissionFragment(manager);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow runs the transaction at once, so a later findFragmentByTag sees the
            // fragment. The state-loss variant lets it run even after the host has saved its
            // state.
            manager.beginTransaction().add(fragment, GzPermission.LOG_TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @NonNull
    public Lazy<PermissionFragment> getLazyFragment(@NonNull final FragmentManager manager) {
        return new Lazy<PermissionFragment>() {
            private PermissionFragment fragment;

            @Override
            public synchronized PermissionFragment get() {
                if (fragment == null) {
                    fragment = getOrCreateFragment(manager);
                }
                return fragment;
            }
        };
    }

    public interface Lazy<V> {
        V get();
    }

}
