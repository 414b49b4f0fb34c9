/*
 * Placeholder presenter with Object as its view type; it adds nothing beyond an injectable
 * constructor.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;

import javax.inject.Inject;

public class SecuritySettingsPresenter extends SuperiorPresenter<Object> {
    @Inject
    public SecuritySettingsPresenter() {
    }
}
