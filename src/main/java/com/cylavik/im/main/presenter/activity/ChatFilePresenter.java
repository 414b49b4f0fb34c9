/*
 * Injectable presenter that adds nothing to SuperiorPresenter and has no typed view.
 */
package com.cylavik.im.main.presenter.activity;

import com.cylavik.im.main.base.SuperiorPresenter;

import javax.inject.Inject;

public class ChatFilePresenter extends SuperiorPresenter<Object> {
    @Inject
    public ChatFilePresenter(){

    }
}
