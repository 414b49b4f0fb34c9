/*
 * Login screen that passes credentials to a login presenter and reacts to its callbacks, closing
 * itself once a normal or vendor login completes. initPresenter creates a LoginPresenter with this
 * view, and doLogin and the vendor path only reach the presenter after setPresenter has stored
 * one. When PhoneUtils.isObmDevice() is true it registers an SMS content observer built around the
 * captcha field, and unregisters it in onDestroy. A result under request code 1003 carries a
 * VendorLogin that is cached and then handed to the presenter.
 */
package com.cylavik.im.main.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.login.bean.LoginInfo;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.presenter.other.LoginConstract;
import com.cylavik.im.main.presenter.other.LoginPresenter;
import com.cylavik.im.main.receiver.SmsContent;
import com.cylavik.im.main.utils.PhoneUtils;
import com.cylavik.im.model.remote.bean.VendorLogin;

public class LoginWorkPhoneActivity extends BaseLoginActivity implements LoginConstract.View {

    /**
     * Set only through setPresenter. While it is null, doLogin returns early and the vendor path
     * only hides the loading state.
     */
    private LoginConstract.Presenter mPresenter;
    /**
     * Password from the last doLogin call, copied into AccountCacheInfo.sessionId when onLoginDone
     * fires.
     */
    private String mPassword;
    /**
     * Stays null when PhoneUtils.isObmDevice() is false, which onDestroy checks before
     * unregistering.
     */
    private SmsContent mContent;

    /**
     * Fixed to false for this screen.
     */
    public boolean isDirectorType() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PhoneUtils.isObmDevice()) {
            mContent = new SmsContent(this, new Handler(), mEdCaptchaMsg);
            // Passing true also covers descendant URIs, so a change under any individual message
            // reaches mContent, not only the root sms URI.
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mContent);
        }
    }

    @Override
    protected void onDestroy() {
        ContentResolver resolver = getContentResolver();
        // mContent exists only on OBM devices, so other devices skip unregistering an observer
        // that was never registered.
        if(resolver!= null && mContent!= null) {
            resolver.unregisterContentObserver(mContent);
        }
        super.onDestroy();
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void doLogin(final String userName, LoginInfo loginInfo, final String pwd, String extra, int contactType, boolean loginFlag) {
        if (mPresenter == null) {
            return;
        }
        // Kept so onLoginDone can read it later. The extra argument is not forwarded to the
        // presenter.
        mPassword = pwd;
        mPresenter.loginWithInfo(userName, loginInfo, pwd, contactType, loginFlag);
    }

    @Override
    public void loginFailed() {
        dismissProgressDialog();
        // Zero for both animation ids turns off the transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onLoginDone(String message) {
        dismissProgressDialog();
        // The cached encryption factor is cleared before the new session and the login type from
        // getCurrentType are recorded.
        BusinessCacheUtils.getInstance().setEncryptionFactor(null);
        AccountCacheInfo.sessionId = mPassword;
        BusinessCacheUtils.getInstance().setCurrentLoginType(getCurrentType());
        finish();
    }

    @Override
    public void onVendorLoginDone(String message) {
        dismissProgressDialog();
        finish();
    }

    @Override
    public void setPresenter(LoginConstract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initPresenter() {
        new LoginPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1003 is handled as a vendor login result. The superclass still sees
        // every code.
        if (requestCode == 1003) {
            vendorLoginDone(resultCode, data);
        }
    }

    /**
     * A cancelled result or missing data returns before any progress is shown. After that, every
     * branch that does not reach the presenter calls hideProgressLoading.
     */
    private void vendorLoginDone(int resultCode, final Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        showProgressDialog(false);
        VendorLogin info = (VendorLogin) data.getSerializableExtra("auth_vendor_login");
        if (info != null) {
            // The vendor info is cached even when it has no user info and no presenter call
            // follows.
            BusinessCacheUtils.getInstance().saveVendorLogin(info);
            if (info.getUserInfo() == null) {
                hideProgressLoading();
                return;
            }
            if (mPresenter != null) {
                mPresenter.vendorLogin(info);
            } else {
                hideProgressLoading();
            }
        } else {
            hideProgressLoading();
        }
    }

}
