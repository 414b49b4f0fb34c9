/*
 * Presenter over an Object view with an injectable constructor, adding nothing to
 * SuperiorPresenter.
 */
package com.cylavik.im.main.newVersion.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;

import javax.inject.Inject;

public class GuidePresenter extends SuperiorPresenter<Object> {

    @Inject
    public GuidePresenter() {
    }
}
