package com.cylavik.im.ui.base;

/**
 * Presenter base interface
 */

public interface IBasePresenter<T> {
    /**
     * Binds the presenter to its view; pairs with detachView.
     */
    void attachView(T view);
    void detachView();
}
