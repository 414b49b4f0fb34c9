/*
 * Dagger-generated injector for SuperiorActivity. injectMembers takes one presenter from the
 * provider and passes it to injectPresenter, which writes the protected mPresenter field directly;
 * this works because both classes share a package.
 */
package com.cylavik.im.main.base;

import com.cylavik.im.ui.base.IBasePresenter;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class SuperiorActivity_MembersInjector<T extends IBasePresenter> implements MembersInjector<SuperiorActivity<T>> {
  private final Provider<T> mPresenterProvider;

  public SuperiorActivity_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(SuperiorActivity<T> instance) {
    // Whether get returns a fresh or a shared presenter depends on how the binding is scoped.
    injectPresenter(instance, mPresenterProvider.get());
  }

  @InjectedFieldSignature("com.cylavik.im.main.base.SuperiorActivity.mPresenter")
  public static <T extends IBasePresenter> void injectPresenter(
      SuperiorActivity<T> instance, T mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
