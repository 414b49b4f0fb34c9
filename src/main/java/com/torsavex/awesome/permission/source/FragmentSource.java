/*
 * Adapts a Fragment to the Source contract. The fragment is the host, the target of rationale
 * checks and the launcher for activity results, and its parent activity serves as the context.
 */
package com.torsavex.awesome.permission.source;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class FragmentSource extends Source {

    private final Fragment fragment;

    public FragmentSource(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        // getActivity returns null while the fragment is not attached, so this context can be
        // null.
        return fragment.getActivity();
    }

    @Override
    public Object getHost() {
        return fragment;
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        return fragment.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void startActivityForResult(Intent intent, int code) {
        fragment.startActivityForResult(intent, code);
    }

}
