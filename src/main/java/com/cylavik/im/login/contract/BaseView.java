package com.cylavik.im.login.contract;

import com.cylavik.im.login.presenter.Presenter;

public interface BaseView<P extends Presenter> {

    /**
     * Set the presenter
     */
    void setPresenter(P presenter);

    /**
     * Whether the view is active
     */
    boolean isActive();
}
