/*
 * Signs a user in with mail account and password and stores the returned account data. loginState,
 * a volatile field, gates the request: a call is ignored while one is waiting or after one has
 * succeeded, and it starts fresh from the initial state or after a failure. On success the user
 * id, names, tokens and headers are set up before the view is told login is done. On failure the
 * server message is shown and the state is set to FAIL.
 */
package com.cylavik.im.main.presenter.activity;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.activity.MailLoginContract;
import com.cylavik.im.main.utils.DeviceInfoUtils;
import com.cylavik.im.main.utils.HeaderUtils;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.LoginBean;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import javax.inject.Inject;

public class MailLoginPresenter extends SuperiorPresenter<MailLoginContract.View> {
    /**
     * The three states sit alongside the initial value 0, which means no attempt has been made
     * yet.
     */
    private static final int LOGIN_STATE_WAITING = 1;
    private static final int LOGIN_STATE_SUCCESS = 2;
    private static final int LOGIN_STATE_FAIL = 3;

    /**
     * Volatile so that a state written in the network callback is seen by later login calls.
     */
    private volatile int loginState;

    @Inject
    public MailLoginPresenter() {
    }

    public void login(final String account, String password) {
        Log.i(getPresenterTag(), "requestLogin()");
        if (loginState == LOGIN_STATE_WAITING) {
            // Prevent repeats!
            Log.i(getPresenterTag(), "Login action has been started!");
            return;
        }
        if (loginState == LOGIN_STATE_SUCCESS) {
            Log.i(getPresenterTag(), "Login action has been successful!");
            return;
        }
        // Set before the request so that a second tap made during the call returns early.
        loginState = LOGIN_STATE_WAITING;
        // Model and Android version tag are joined with one space into a single device
        // description.
        String deviceModel = DeviceInfoUtils.getSanitizedModel() + " "
                + DeviceInfoUtils.getAndroidVersionTag();
        // Fixed literal values follow the password; the device id and model identify this handset.
        RemoteDataSourceManager.getInstance().loginMail(account
                , password
                , "8"
                , "2"
                , "192.168.14.112"
                , AccountCacheInfo.getDeviceId(MainApplication.getInstance())
                , deviceModel
                , new BusinessApiCallback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // A null body or missing user info records FAIL, so a later login call
                        // can start a new request.
                        if (loginBean == null) {
                            loginState = LOGIN_STATE_FAIL;
                            if (isViewAttached()) {
                                view.dismissProgressDialog();
                            }
                            return;
                        }

                        // If the view is detached when a non-null result arrives, nothing is
                        // stored and the state stays WAITING, so later login calls return early.
                        if (isViewAttached()) {
                            Log.i(getPresenterTag(), "Login success! Save info then start MainActivity.");

                            LoginBean.UserInfo userInfo = loginBean.getUserInfo();
                            if (userInfo == null) {
                                view.dismissProgressDialog();
                                loginState = LOGIN_STATE_FAIL;
                                return;
                            }
                            // The server user id arrives as text and is parsed to the numeric uin.
                            AccountCacheInfo.setUin(TypeConvert.parseLong(userInfo.getUser_id()));
                            AccountCacheInfo.setUserName(account);

                            AccountCacheInfo.setAccountName(userInfo.getFullname());
                            AccountCacheInfo.setSsoToken(loginBean.getToken());
                            AccountCacheInfo.setCachedUin(System.currentTimeMillis());
                            AccountCacheInfo.setFullName(userInfo.getPerson_type());

                            // The mail token cached here is taken from the bean's password field.
                            BusinessCacheUtils.getInstance().setCylavikMailToken(loginBean.getPassword());

                            // Runs after every account value above has been set.
                            HeaderUtils.initHeaders();

                            // SUCCESS makes every later login call on this presenter return early.
                            loginState = LOGIN_STATE_SUCCESS;

                            view.loginDone();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        super.onFailure(errCode, errMsg);

                        // A detached view leaves the state WAITING, because FAIL is only set
                        // inside this check.
                        if (isViewAttached()) {
                            Log.i(getPresenterTag(), "Login fail! Don't start MainActivity, and errMsg: " + errMsg);
                            view.showToast(errMsg);
                            view.dismissProgressDialog();
                            loginState = LOGIN_STATE_FAIL;
                        }
                    }
                }
        );


    }
}
