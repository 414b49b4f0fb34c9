/*
 * Provides the host Activity through a FragmentModule, calling the module on every get() without
 * caching. The value therefore depends on when get() runs: while the fragment is attached it is
 * the host Activity, otherwise the call fails.
 */
package com.cylavik.im.main.di.module;

import android.app.Activity;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class FragmentModule_ProvideActivityFactory implements Provider<Activity> {
  private final FragmentModule module;

  public FragmentModule_ProvideActivityFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }

  public static FragmentModule_ProvideActivityFactory create(FragmentModule module) {
    return new FragmentModule_ProvideActivityFactory(module);
  }

  public static Activity provideActivity(FragmentModule instance) {
    // getActivity() yields null for a detached fragment, and checkNotNullFromProvides turns that
    // null into a NullPointerException instead of passing it on.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
