/*
 * Injectable presenter with no members of its own, typed to an Object view.
 */
package com.cylavik.im.main.presenter.activity;

import com.cylavik.im.main.base.SuperiorPresenter;

import javax.inject.Inject;

public class SecuritySettingsPresenter extends SuperiorPresenter<Object> {
    @Inject
    public SecuritySettingsPresenter() {
    }
}
