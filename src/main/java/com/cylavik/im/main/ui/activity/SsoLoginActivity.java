/*
 * Drives a confirm-or-cancel screen for an SSO login request and leaves the work to
 * SsoLoginPresenter. renderViewTree styles the bar, wires the three click targets and hands the
 * launching intent to the presenter. It then asks for location and phone-state permissions and
 * starts a location request only once they are granted. Confirming calls confirmLogin and waits
 * for the presenter to call loginSuccess before closing. Cancelling, by button or close icon,
 * calls confirmLoginSilently and finishes at once. The presenter drives the loading dialog and
 * toasts through the view methods.
 */
package com.cylavik.im.main.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.SsoLoginPresenter;
import com.cylavik.im.main.presenter.contract.activity.SsoLoginConstract;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.ui.base.NavigationBar;

public class SsoLoginActivity extends SuperiorActivity<SsoLoginPresenter> implements SsoLoginConstract.View {

    @BindView(R.id.sso_login) TextView loginTv;
    @BindView(R.id.sso_login_cancel) TextView cancelLoginTv;
    @BindView(R.id.navigation_bar) NavigationBar navBar;

    private AlertDialog mLoadingDialog;

    /**
     * These are the user's answer as sent to the presenter: confirm passes "1", and both cancel
     * paths pass "2".
     */
    public static final String SSO_LOGIN_CONFIRM = "1";

    public static final String SSO_LOGIN_CANCEL = "2";

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_sso_login;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectSsoLoginActivity(this);
    }

    @Override
    protected void renderViewTree() {
        initNav();
        initListener();
        // The intent holding the sso_code extra written by startSsoLoginActivity goes to the
        // presenter here.
        mPresenter.handleSsoIntent(getIntent());
        // The rationale text goes with the request; requestLocation runs only from onGranted, so a
        // denial leaves location unrequested while the login buttons still work.
        RxPermissionUtils.getInstance().requestPermissionsWithRationale(this,new RxPermissionUtils.PermissionCallBack(){

            @Override
            public void onGranted() throws SecurityException {
                mPresenter.requestLocation();
            }
        },getString(R.string.permission_scan_login_tip),
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
    }

    private void initListener(){
        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.confirmLogin(SSO_LOGIN_CONFIRM);
            }
        });
        cancelLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel is reported without waiting for any result, and the screen closes
                // right after the call.
                mPresenter.confirmLoginSilently(SSO_LOGIN_CANCEL);
                finish();
            }
        });
        navBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.confirmLoginSilently(SSO_LOGIN_CANCEL);
                finish();
            }
        });
    }

    private void initNav(){
        navBar.setLeftImgRes(R.drawable.black_close);
        navBar.setTitle("");
        navBar.showDivider(false);
        navBar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void loginSuccess(){
        finish();
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is kept so that hideLoadingDialog dismisses the same instance that was shown.
        mLoadingDialog = GGDialog.showLoadingDialog(this, "");
    }

    @Override
    public void hideLoadingDialog() {
        GGDialog.dismissAlertDialog(mLoadingDialog);
    }

    @Override
    public void showToast(Object o) {
        ToastUtils.showAny(this, o);
    }

    public static void startSsoLoginActivity(Context context,String ssoCode){
        Intent intent = new Intent(context,SsoLoginActivity.class);
        intent.putExtra("sso_code",ssoCode);
        context.startActivity(intent);
    }

}
