/*
 * Login screen built on BaseLoginActivity. It forwards credentials to a LoginConstract presenter
 * and decides where to go when login ends. On success it either chains to AuthActivity, returns
 * RESULT_OK to its caller, or hands control to the base class's login-done handling. On failure it
 * closes with result code 50.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.cylavik.im.login.bean.LoginInfo;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.presenter.other.LoginConstract;
import com.cylavik.im.main.presenter.other.LoginPresenter;
import com.tencent.mars.xlog.Log;

public class LoginActivity extends BaseLoginActivity implements LoginConstract.View {
    public static final String TAG = "LoginActivity";

    /**
     * Set only through setPresenter; doLogin does nothing while it is null.
     */
    private LoginConstract.Presenter mPresenter;

    @Override
    public void loginFailed() {
        // Closes with result code 50 and no exit animation, since both transition ids are 0.
        dismissProgressDialog();
        setResult(50);
        finish();
        overridePendingTransition(0, 0);
    }

    public boolean isDirectorType() {
        return false;
    }

    @Override
    public void onLoginDone(String s) {
        dismissProgressDialog();
        // Clears the stored encryption factor and tells the application that preloading is done
        // before choosing the next screen.
        BusinessCacheUtils.getInstance().setEncryptionFactor(null);
        MainApplication.getInstance().preloadDataDone();
        String com_acts = getIntent().getStringExtra("FROM_AUTH");
        // When launched with FROM_AUTH, login continues into AuthActivity with authType,
        // ext_params and app_id_key, and auth_method_type_key fixed to 1. This activity stays open
        // to receive request 1001.
        if (!TextUtils.isEmpty(com_acts)) {
            if (com_acts.equals("FROM_AUTH")) {
                Intent intent = new Intent(this, AuthActivity.class);
                intent.putExtra("authType", getIntent().getStringExtra("authType"));
                intent.putExtra("ext_params", getIntent().getStringExtra("ext_params"));
                intent.putExtra("app_id_key", getIntent().getIntExtra("app_id_key", -1));
                intent.putExtra("auth_method_type_key", 1);
                startActivityForResult(intent, 1001);
                return;
            }
        }
        int mAppId = getIntent().getIntExtra("app_id_key", -1);
        int loginMethod = getIntent().getIntExtra("LOGIN_METHOD_KEY", -1);
        // With LOGIN_METHOD_KEY 1 the activity returns RESULT_OK and closes. Otherwise the base
        // handling runs only when no app id was passed (-1); with an app id, nothing further
        // happens here.
        if (loginMethod == 1) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (mAppId == -1) {
                super.onBaseLoginDone(s);
            }
        }
    }

    @Override
    public void onVendorLoginDone(String s) {

    }



    @Override
    public void doLogin(String account, LoginInfo registerInfo, String password, String appContext, int loginRoleId, boolean auto) {
        if (mPresenter == null) {
            return;
        }
        Log.d(TAG, "doLogin");
        mPresenter.loginWithInfo(account, registerInfo, password, loginRoleId, auto);
    }

    @Override
    public void setPresenter(LoginConstract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void initPresenter() {
        // The new presenter is not stored here; mPresenter is filled only when setPresenter is
        // called.
        new LoginPresenter(this);
    }

}
