/*
 * Backs the settings screen with two flows. startChat opens a chat with one fixed user id, and
 * first fetches that user when the local DataManager cache lacks it. logout asks the server to end
 * the session with the cached SSO token. Whether that call succeeds or fails, it then runs the
 * local AccountHelper logout before telling the view to finish. Callbacks return early once the
 * view has detached.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.org.OnGetUserInfoListener;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.net.query.UserQuery;
import com.cylavik.im.main.presenter.contract.fragment.SettingContract;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.tencent.mars.xlog.Log;

import javax.inject.Inject;

public class SettingPresenter extends SuperiorPresenter<SettingContract.View> {


    @Inject
    public SettingPresenter() {
    }

    /**
     * Failure is ignored, so the view gets neither a chat nor a message when the lookup fails.
     */
    private void fetchUserThenChat() {
        UserInfoUtils.getInstance().getUserInfoByUid(String.valueOf(218995L), new OnGetUserInfoListener() {
            @Override
            public void onSuccess(UserEntity userEntity) {
                Log.i("MyFragment", "该人员获取成功！，id = " + 218995);
                if (!isViewAttached()) {
                    return;
                }
                view.goToChat();
            }

            @Override
            public void onFailure(int error, String msg) {

            }

        });

    }



    /**
     * Progress is shown only when the view is attached, but the request is sent regardless.
     */
    public void logout() {
        if (isViewAttached()) {
            view.showProgressDialog();
        }
        RemoteDataSourceManager
                .getInstance().logout(AccountCacheInfo.getSsoToken(), new BusinessApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object var) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only the success path calls UserQuery.logout; both paths run the
                        // AccountHelper logout and then the same two view calls.
                        UserQuery.logout(MainApplication.getInstance());
                        AccountHelper.getInstance().logout(new AccountHelper.LogoutCallback() {
                            @Override
                            public void onLogoutSuccess() {
                                view.dismissProgressDialog();
                                view.logoutProcess();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        super.onFailure(errCode, errMsg);
                        // As on the success path, a detached view means the local AccountHelper
                        // logout is skipped entirely.
                        if (!isViewAttached()) {
                            return;
                        }
                        AccountHelper.getInstance().logout(new AccountHelper.LogoutCallback() {
                            @Override
                            public void onLogoutSuccess() {
                                view.dismissProgressDialog();
                                view.logoutProcess();
                            }
                        });
                    }
                });
    }

    /**
     * Example: if DataManager already holds user 218995, goToChat runs at once; otherwise goToChat
     * waits until the fetch succeeds.
     */
    public void startChat() {
        if (DataManager.getInstance().getUser(218995L) == null) {
            fetchUserThenChat();
        } else {
            view.goToChat();
        }
    }
}
