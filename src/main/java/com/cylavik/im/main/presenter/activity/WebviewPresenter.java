/*
 * An injectable SuperiorPresenter over an Object view, with only an empty constructor.
 */
package com.cylavik.im.main.presenter.activity;

import com.cylavik.im.main.base.SuperiorPresenter;

import javax.inject.Inject;

public class WebviewPresenter extends SuperiorPresenter<Object> {

    @Inject
    public WebviewPresenter() {
    }
}
