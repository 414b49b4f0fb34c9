/*
 * Pairs the login presenter's calls (password login with area code and type, vendor login, and
 * login from saved info) with the view callbacks for success, failure, dismissing progress, toasts
 * and a phone-based enterprise step.
 */
package com.cylavik.im.main.presenter.other;

import com.cylavik.im.login.bean.LoginInfo;
import com.cylavik.im.model.remote.bean.VendorLogin;

/**
 * Contract of the login screens and LoginPresenter.
 */
public interface LoginConstract {

    interface Presenter extends BasePresenter {

        void login(String account, String password, String areaCode, boolean isAutoLogin, int loginType, String extra);

        void vendorLogin(VendorLogin vendor);

        /**
         * 登录逻辑
         */
        void loginWithInfo(String account, LoginInfo saveInfo, String password, int userSource, boolean isReLogin);
    }

    interface View extends BaseView<Presenter> {

        void onLoginDone(String msg);

        void onVendorLoginDone(String msg);

        void loginFailed();

        void dismissProgressDialog();

        void showToast(Object msg);

        void gotoCreateEnterprise(String phone);
    }
}
