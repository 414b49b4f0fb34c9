/*
 * Dagger-generated injector for SuperiorFragment. injectMembers takes one presenter from the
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
public final class SuperiorFragment_MembersInjector<T extends IBasePresenter> implements MembersInjector<SuperiorFragment<T>> {
  private final Provider<T> mPresenterProvider;

  public SuperiorFragment_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(SuperiorFragment<T> instance) {
    // One presenter is fetched per call; whether it is shared depends on the binding's scope.
    injectPresenter(instance, mPresenterProvider.get());
  }

  @InjectedFieldSignature("com.cylavik.im.main.base.SuperiorFragment.mPresenter")
  public static <T extends IBasePresenter> void injectPresenter(
      SuperiorFragment<T> instance, T mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
