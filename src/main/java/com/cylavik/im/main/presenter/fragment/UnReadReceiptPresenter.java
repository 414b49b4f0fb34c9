/*
 * Presenter with no behaviour of its own beyond the base class and an injectable constructor.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;

import javax.inject.Inject;

/**
 * 未读回执
 */
public class UnReadReceiptPresenter extends SuperiorPresenter<Object> {

    @Inject
    public UnReadReceiptPresenter() {
    }

}
