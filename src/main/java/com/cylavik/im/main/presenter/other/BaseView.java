package com.cylavik.im.main.presenter.other;

/**
 * Base interface for views.
 *
 */
public interface BaseView<P extends BasePresenter> {

    void setPresenter(P presenter);

    boolean isActive();
}
