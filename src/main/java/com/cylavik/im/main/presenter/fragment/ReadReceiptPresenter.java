/*
 * Presenter with no behaviour beyond SuperiorPresenter; its view type is Object.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;

import javax.inject.Inject;

public class ReadReceiptPresenter extends SuperiorPresenter<Object> {

    @Inject
    public ReadReceiptPresenter() {
    }
}
