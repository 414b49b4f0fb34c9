package com.cylavik.im.main.presenter.other;

public interface LoginConstract$View extends BaseView<LoginConstract$Presenter> {

    void onLoginDone(String msg);

    void onVendorLoginDone(String msg);

    void loginFailed();

    void dismissProgressDialog();

    void showToast(Object msg);

    void gotoCreateEnterprise(String phone);
}
