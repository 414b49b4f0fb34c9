/*
 * Logs the current account out by asking the remote source to end the SSO session, then wiping
 * local account state and, when asked, sending the user back to the login screen. The singleton is
 * reached through getInstance, and logout picks one of two paths by the server reply. On failure
 * the local cleanup runs at once. On success the user query and AccountHelper logouts run first,
 * and the same cleanup follows only inside AccountHelper's success callback. Both paths end by
 * calling the caller's onSuccess, so the caller is told logout finished even when the server call
 * failed.
 */
package com.cylavik.im.main.newVersion;

import android.content.Intent;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.local.sharedpreferences.DataVersionCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.net.query.UserQuery;
import com.cylavik.im.main.newVersion.utils.CommonUtil;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.ui.activity.LoginActivity;
import com.cylavik.im.main.utils.ActivityCollector;
import com.cylavik.im.main.utils.NotificationUtil;
import com.cylavik.im.model.remote.RemoteDataSourceManager;

public class AccountLogoutHelper {

    /**
     * Holder class: the instance is created when the JVM first initializes this class, which
     * happens on the first getInstance call, and class initialization makes that creation
     * thread-safe without locks.
     */
    private static class AccountLogoutHolder {
        private static AccountLogoutHelper instance = new AccountLogoutHelper();
        static AccountLogoutHelper getInstance(){
            return instance;
        }
    }

    public static AccountLogoutHelper getInstance(){
        return AccountLogoutHolder.getInstance();
    }

    /**
     * Private so getInstance is the only way to obtain the helper.
     */
    private AccountLogoutHelper(){
    }

    /**
     * needLogin chooses whether the tracked activities are closed and the login screen opened;
     * callBack is called on both outcomes, so it must not be null.
     */
    public void logout(final boolean needLogin, final ILogoutCallBack callBack) {
        RemoteDataSourceManager.getInstance().logout(AccountCacheInfo.getSsoToken(),
                new BusinessApiCallback<Object>() {

                    @Override
                    public void onFailure(int errorNo, String errString) {
                        super.onFailure(errorNo, errString);
                        // Failure path: local data is cleared anyway, so the device ends up logged
                        // out even without server confirmation. This block mirrors onLogoutSuccess
                        // below, so a change to one must be made in both.
                        DataVersionCacheUtils.getInstance().setDataMenuVersion(0);
                        BusinessCacheUtils.getInstance().setEncryptionFactor(null);
                        DataManager.getInstance().resetForAccountChange();
                        BusinessCacheUtils.getInstance().setNewEmplUrl("");
                        NotificationUtil.getInstance().cancelAllNotifications();
                        SharedPrefUtils.resetAll(MainApplication.getInstance());
                        // The vendor login record, the login type (set to -1) and the web cache
                        // are cleared only when isLoginTypeOne is true; other login types keep
                        // them.
                        if (BusinessCacheUtils.getInstance().isLoginTypeOne()) {
                            BusinessCacheUtils.getInstance().saveVendorLogin(null);
                            BusinessCacheUtils.getInstance().setCurrentLoginType(-1);
                            CommonUtil.clearWebCache(MainApplication.getInstance());
                        }

                        if (needLogin) {
                            ActivityCollector.finishAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from
                            // the application context rather than from an Activity; it runs after
                            // ActivityCollector.finishAll.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainApplication.getInstance().startActivity(intent);
                        }
                        callBack.onSuccess();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // Success path: cleanup waits for AccountHelper.logout to report
                        // onLogoutSuccess, so if that callback never runs, local data is not reset
                        // and callBack is not called.
                        UserQuery.logout(MainApplication.getInstance());
                        AccountHelper.getInstance().logout(
                                new AccountHelper.LogoutCallback() {
                                    @Override
                                    public void onLogoutSuccess() {
                                        DataVersionCacheUtils.getInstance().setDataMenuVersion(0);
                                        BusinessCacheUtils.getInstance().setEncryptionFactor(null);
                                        DataManager.getInstance().resetForAccountChange();
                                        BusinessCacheUtils.getInstance().setNewEmplUrl("");
                                        NotificationUtil.getInstance().cancelAllNotifications();
                                        SharedPrefUtils.resetAll(MainApplication.getInstance());
                                        if (BusinessCacheUtils.getInstance().isLoginTypeOne()) {
                                            BusinessCacheUtils.getInstance().saveVendorLogin(null);
                                            BusinessCacheUtils.getInstance().setCurrentLoginType(-1);
                                            CommonUtil.clearWebCache(MainApplication.getInstance());
                                        }

                                        if (needLogin) {
                                            ActivityCollector.finishAll();
                                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            MainApplication.getInstance().startActivity(intent);
                                        }
                                        callBack.onSuccess();
                                    }
                                });
                    }
                });
    }

    public interface ILogoutCallBack {
        void onSuccess();
    }
}
