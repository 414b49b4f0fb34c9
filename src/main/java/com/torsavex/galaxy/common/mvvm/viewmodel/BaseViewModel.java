/*
 * A ViewModel base that injects itself with Dagger from its constructor and exposes the injected
 * Repository injector. The subclass supplies the AndroidInjector, and injection calls setInjected,
 * which clears mNeedsInjection to show that it ran.
 */
package com.torsavex.galaxy.common.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.torsavex.galaxy.common.base.DispatchingAndroidInjector;
import com.torsavex.galaxy.common.base.Repository;
import com.torsavex.galaxy.common.mvvm.HasRepositoryInjector;

import dagger.android.AndroidInjector;

import javax.inject.Inject;

/**
 * <p>所有ViewModel的基类</p>
 */
public abstract class BaseViewModel extends AndroidViewModel implements HasRepositoryInjector {

    /**
     * 是否需要注入
     */
    private volatile boolean mNeedsInjection = true;

    @Inject
    DispatchingAndroidInjector<Repository> mRepositoryInjector;

    /**
     * 注入完成后由注入器调用
     */
    @Inject
    void setInjected() {
        // Dagger calls @Inject methods after it injects fields, so the flag clears only once
        // mRepositoryInjector is set.
        mNeedsInjection = false;
    }

    public BaseViewModel(@NonNull Application application) {
        super(application);
        // Runs before subclass field initializers, so baseViewModelInjector must not rely on
        // subclass fields.
        injectMembers();
    }

    /**
     * 子类复写提供 {@link AndroidInjector}
     */
    protected abstract AndroidInjector<? extends BaseViewModel> baseViewModelInjector();

    private void injectMembers() {
        if (mNeedsInjection) {
            // Checked again under the lock, so concurrent calls inject at most once.
            synchronized (this) {
                if (mNeedsInjection) {
                    AndroidInjector<? extends BaseViewModel> injector = baseViewModelInjector();
                    if (injector == null) {
                        // A null injector skips injection and leaves mRepositoryInjector null.
                        return;
                    }
                    ((AndroidInjector) injector).inject(this);
                    if (mNeedsInjection) {
                        throw new IllegalStateException(
                            "The AndroidInjector returned from baseViewModelInjector() did not inject the "
                                + "BaseViewModel");
                    }
                }
            }
        }
    }

    @Override
    public DispatchingAndroidInjector<Repository> repositoryInjector() {
        return mRepositoryInjector;
    }
}
