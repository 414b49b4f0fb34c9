/*
 * Holds its view weakly and registers itself with it on construction; callbacks call
 * isViewAttached, which also requires isActive, before touching the view.
 */
package com.cylavik.im.login.presenter;

import java.lang.ref.WeakReference;

import com.cylavik.im.login.contract.BaseView;

public abstract class BasePresenter<V extends BaseView> implements Presenter {
    public WeakReference<V> view;

    public BasePresenter(V view) {
        this.view = new WeakReference<>(view);
        view.setPresenter(this);
    }

    protected boolean isViewAttached() {
        return view != null && view.get()!=null && view.get().isActive();
    }
}
