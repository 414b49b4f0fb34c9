/*
 * Supplies the Activity hosting a given fragment by asking the fragment each time the binding is
 * provided; getActivity() returns null while the fragment is not attached.
 */
package com.cylavik.im.main.di.module;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cylavik.im.main.di.annotation.FragmentScope;

import dagger.Provides;

@dagger.Module
public class FragmentModule {
    private final Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @FragmentScope
    @Provides
    public Activity provideActivity() {
        return fragment.getActivity();
    }
}
