/*
 * Placeholder presenter with Object as its view type; it has only an injectable constructor.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;

import javax.inject.Inject;

public class UserFilesPhotoPresenter extends SuperiorPresenter<Object> {
    @Inject
    public UserFilesPhotoPresenter() {
    }
}
