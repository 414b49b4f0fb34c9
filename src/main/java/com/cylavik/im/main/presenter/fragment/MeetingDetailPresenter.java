/*
 * Injectable presenter with no members beyond what SuperiorPresenter provides.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;

import javax.inject.Inject;

public class MeetingDetailPresenter extends SuperiorPresenter<Object> {

    @Inject
    public MeetingDetailPresenter() {

    }
}
