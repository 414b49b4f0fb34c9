/*
 * Provides the Activity held by an ActivityModule to the dependency graph. The factory keeps no
 * cache: each get() calls the module again, and any reuse under @ActivityScope has to come from
 * the component that wraps this provider.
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
public final class ActivityModule_ProvideActivityFactory implements Provider<Activity> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }

  public static ActivityModule_ProvideActivityFactory create(ActivityModule module) {
    return new ActivityModule_ProvideActivityFactory(module);
  }

  public static Activity provideActivity(ActivityModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module hands back null,
    // because the @Provides method is not marked nullable.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
