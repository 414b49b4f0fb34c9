/*
 * An injectable SuperiorPresenter over an Object view that adds nothing beyond an empty
 * constructor.
 */
package com.cylavik.im.main.presenter.activity;

import com.cylavik.im.main.base.SuperiorPresenter;

import javax.inject.Inject;

public class VerifyIdentityPresenter extends SuperiorPresenter<Object> {

    @Inject
    public VerifyIdentityPresenter() {
    }
}
