/*
 * Builds the application-level component: a Builder that requires an AppModule, and an
 * AppComponentImpl that wraps the module's MainApplication provider in a once-only cache.
 */
package com.cylavik.im.main.di.component;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.di.module.AppModule;
import com.cylavik.im.main.di.module.AppModule_ProvideApplicationFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@DaggerGenerated
public final class DaggerAppComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppModule module;

    private Builder() {
    }

    public Builder setModule(AppModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException if setModule was never called; a null passed to setModule has
      // already failed there.
      Preconditions.checkBuilderRequirement(module, AppModule.class);
      return new AppComponentImpl(module);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl self = this;

    private Provider<MainApplication> applicationProvider;

    private AppComponentImpl(AppModule module) {
      initialize(module);

    }

    private void initialize(final AppModule module) {
      // DoubleCheck makes the module's provide method run at most once, and later get() calls
      // return the same MainApplication.
      this.applicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(module));
    }
  }
}
