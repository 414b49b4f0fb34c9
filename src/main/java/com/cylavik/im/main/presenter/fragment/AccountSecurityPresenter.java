/*
 * Has no logic of its own. The @Inject constructor exists so the dependency injector can build it.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;

import javax.inject.Inject;

public class AccountSecurityPresenter extends SuperiorPresenter<Object> {
    @Inject
    public AccountSecurityPresenter(){

    }
}
