/*
 * Injectable presenter with no members of its own, typed to the at-member contract's view like
 * EditConsolePresenter.
 */
package com.cylavik.im.main.presenter.activity;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.presenter.contract.activity.AtMemberContract;

import javax.inject.Inject;

public class LocationPresenter extends SuperiorPresenter<AtMemberContract.View> {
    @Inject
    public LocationPresenter() {
    }
}
