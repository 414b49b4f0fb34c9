package com.cylavik.im.main.presenter.activity;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.presenter.contract.activity.AtMemberContract;

import javax.inject.Inject;

/**
 * Injectable presenter with no logic of its own. It uses AtMemberContract.View.
 */
public class DownloadPresenter extends SuperiorPresenter<AtMemberContract.View> {

    @Inject
    public DownloadPresenter() {

    }
}
