/*
 * Provides the MainApplication held by an AppModule. It does no caching of its own: every get()
 * asks the module again, and the single shared instance comes from @Singleton handling in the
 * component around it.
 */
package com.cylavik.im.main.di.module;

import com.cylavik.im.main.app.MainApplication;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppModule_ProvideApplicationFactory implements Provider<MainApplication> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MainApplication get() {
    return provideApplication(module);
  }

  public static AppModule_ProvideApplicationFactory create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }

  public static MainApplication provideApplication(AppModule instance) {
    // A null result from the module is turned into a NullPointerException here, since the
    // provision is not declared nullable.
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
