/*
 * Clears the signed-in user's local state on logout, at most once per presenter instance.
 */
package com.cylavik.im.main.presenter.activity;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.net.query.UserQuery;
import com.cylavik.im.main.utils.NotificationUtil;
import com.tencent.mars.xlog.Log;

import javax.inject.Inject;

public class LogoutPresenter extends SuperiorPresenter<Object> {
    /**
     * Becomes true only after every clearing step has finished.
     */
    private boolean isCleared;

    @Inject
    public LogoutPresenter() {
    }

    @Override
    public String getPresenterTag() {
        return "LogoutPresenter";
    }

    /**
     * Steps run in a fixed order: user logout, data reset for the account change, notification
     * removal, vendor login cleared to null and login type set to -1. If a step throws, isCleared
     * stays false and the next call repeats every step.
     */
    public void clearDataOnLogout() {
        Log.i(getPresenterTag(), "clearData2Logout mIsCleared=" + isCleared);
        if (isCleared) {
            return;
        }
        UserQuery.logout(MainApplication.getInstance());
        DataManager.getInstance().resetForAccountChange();
        NotificationUtil.getInstance().cancelAllNotifications();
        BusinessCacheUtils.getInstance().saveVendorLogin(null);
        BusinessCacheUtils.getInstance().setCurrentLoginType(-1);
        isCleared = true;
    }
}
