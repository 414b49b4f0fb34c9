/*
 * Keeps the view only through a weak reference and registers itself as that view's presenter on
 * construction; isViewAttached needs a live, active view.
 */
package com.cylavik.im.main.presenter.other;

import java.lang.ref.WeakReference;

public abstract class BasePresenterImpl<V extends BaseView> implements BasePresenter {

    public WeakReference<V> viewRef;

    public BasePresenterImpl(V view) {
        viewRef = new WeakReference<>(view);
        view.setPresenter(this);
    }

    protected boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null && viewRef.get().isActive();
    }
}
