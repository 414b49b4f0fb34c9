/*
 * Presenter with no behaviour beyond what SuperiorPresenter supplies, built through its empty
 * injectable constructor.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;

import javax.inject.Inject;

public class GroupInvitePresenter extends SuperiorPresenter<Object> {

    @Inject
    public GroupInvitePresenter() {

    }
}
