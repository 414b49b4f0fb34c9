/*
 * Reads user records from the local DataManager: getCurrentUser looks up the id cached by
 * AccountCacheInfo.getUin, and getUserById looks up any given id.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.UserEntity;

import javax.inject.Inject;

/**
 * 我模块的Presenter
 */
public class MyPresenter extends SuperiorPresenter<Object> {

    @Inject
    public MyPresenter() {

    }

    public UserEntity getCurrentUser() {
        return DataManager.getInstance().getUser(AccountCacheInfo.getUin());
    }

    public UserEntity getUserById(long userId) {
        return DataManager.getInstance().getUser(userId);
    }
}
