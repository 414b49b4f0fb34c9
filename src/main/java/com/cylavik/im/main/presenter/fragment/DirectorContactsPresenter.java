/*
 * Injectable presenter with an untyped view and no behaviour beyond what SuperiorPresenter
 * provides.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;

import javax.inject.Inject;

public class DirectorContactsPresenter extends SuperiorPresenter<Object> {

    @Inject
    public DirectorContactsPresenter() {
    }

}
