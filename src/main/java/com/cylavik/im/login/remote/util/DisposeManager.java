/*
 * Keeps RxJava subscriptions for the whole process: callers register Disposables with add and
 * cancel all of them with clear. The singleton comes from a holder class that is initialised
 * lazily, while the CompositeDisposable is a static field shared by every caller.
 */
package com.cylavik.im.login.remote.util;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposeManager {

    private volatile static CompositeDisposable sDisposable = new CompositeDisposable();

    public static DisposeManager getInstance() {
        return Holder.INSTANCE;
    }

    public void add(Disposable disposable) {
        if (sDisposable != null)
        {
            sDisposable.add(disposable);
        }
    }

    public void clear() {
        if (sDisposable != null)
        {
            // CompositeDisposable.clear disposes the current members but leaves the container
            // usable, so later add calls still register.
            sDisposable.clear();
        }
    }

    public boolean delete(Disposable disposable) {
        // delete removes the Disposable from the container without disposing it.
        return sDisposable.delete(disposable);
    }

    private static class Holder {
        private static final DisposeManager INSTANCE = new DisposeManager();
    }

    private DisposeManager() {
    }

}
