/*
 * Finishes an account login through LoginPresenter on top of BaseLoginActivity. doLogin forwards
 * the credentials to the presenter. On success the login type is cached, the stored encryption
 * factor is cleared and preloading is marked done before base handling. On failure the screen
 * closes with result code 50 and no animation.
 */
package com.cylavik.im.main.ui.activity;

import com.cylavik.im.login.bean.LoginInfo;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.presenter.other.LoginConstract;
import com.cylavik.im.main.presenter.other.LoginPresenter;
import com.tencent.mars.xlog.Log;

public class SwitchActivityAccount extends BaseLoginActivity implements LoginConstract.View {
    private LoginConstract.Presenter mPresenter;
    public static final String TAG = "SwitchActivityAccount";

    public boolean isDirectorType() {
        return false;
    }

    @Override
    public void doLogin(String userIdentify, LoginInfo loginInfo, String imToken, String ssoToken, int ssoType, boolean autoLogin) {
        // mPresenter is set only by setPresenter; until then a login request is dropped without
        // feedback.
        if (null == mPresenter) {
            return;
        }
        Log.d(TAG, "doLogin");
        // Only the token is read from loginInfo, but the call still dereferences it, so loginInfo
        // must be non-null.
        mPresenter.login(loginInfo.getToken(), userIdentify, imToken, autoLogin, ssoType, ssoToken);
    }

    @Override
    public void onLoginDone(String errorInfo) {
        dismissProgressDialog();
        //登录成功后，要将登录类型存入缓存
        BusinessCacheUtils.getInstance().setCurrentLoginType(getCurrentType());
        // The encryption factor is cleared once login has succeeded.
        BusinessCacheUtils.getInstance().setEncryptionFactor(null);
        MainApplication.getInstance().preloadDataDone();
        // Base handling runs after the cache writes, so it sees the new login type.
        onBaseLoginDone(errorInfo);
    }

    @Override
    public void onVendorLoginDone(String errorInfo) {

    }

    @Override
    public void loginFailed() {
        dismissProgressDialog();
        setResult(50);
        finish();
        // Zero animation resources turn off the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void setPresenter(LoginConstract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initPresenter() {
        // The new presenter is not stored here; mPresenter changes only when setPresenter is
        // called.
        new LoginPresenter(this);
    }
}
