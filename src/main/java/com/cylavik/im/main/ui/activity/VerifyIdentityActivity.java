/*
 * Asks the signed-in user for their account password before opening PIN settings, working with the
 * PinVerifyHelper singleton. A wrong password raises mVerifyFailTimes: failures one and two show a
 * counted error dialog, and the third starts a 60-second lock countdown in the helper. The helper
 * reports back through the listener set in initTimer; onShow shows the locked dialog, and onCancel
 * closes it and resets the count. A correct password resets the helper's error count, opens PIN
 * settings with the launch extras and closes this screen. Leaving by back or by the close icon
 * reports failure to the helper.
 */
package com.cylavik.im.main.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.activity.VerifyIdentityPresenter;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.ui.base.NavigationBar;

public class VerifyIdentityActivity extends SuperiorActivity<VerifyIdentityPresenter> implements View.OnClickListener {
    @BindView(R.id.nav_bar)
    protected NavigationBar mNavBar;
    @BindView(R.id.tv_account_name)
    protected TextView mAccountName;
    @BindView(R.id.et_input_password)
    protected EditText mEtInputPwd;
    @BindView(R.id.btn_verify_identity)
    protected Button mBtnVerifyIdentity;

    /**
     * Created once by showProgressDialog and reused after that.
     */
    private ProgressDialog mDialog;
    /**
     * Counts only the failures in this activity instance; it starts at 0 on each launch and is
     * reset by the helper's onCancel.
     */
    private int mVerifyFailTimes = 0;
    /**
     * Holds the launch extras, forwarded unchanged to openPinSettings after success; it stays null
     * when there is no intent.
     */
    private Bundle mBundle;

    private CustomAlertDialog mCustomAlertDialog;

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_verify_identity;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectVerifyIdentityActivity(this);
    }

    @Override
    protected void renderViewTree() {

        mNavBar.showTitleBar("", "", "", R.drawable.back, 0);
        mNavBar.showDivider(false);
        mNavBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a failed verification to the helper before closing, the same as
                // onBackPressed does.
                PinVerifyHelper.getInstance().notifyFail();
                finish();
            }
        });

        // Shows the cached account name, the account whose password is then checked.
        mAccountName.setText(AccountCacheInfo.getAccountInfo().userName);

        Intent intent = getIntent();
        if (null != intent) {
            mBundle = intent.getExtras();
        }
        // Registers the countdown listener and resumes any lock that is still active.
        initTimer();
    }

    public void showToast(Object s) {
        ToastUtils.showAny(this, s);
    }

    @Override
    @OnClick(R.id.btn_verify_identity)
    public void onClick(View view) {
        // The id check limits the method to the verify button, since it is both the ButterKnife
        // @OnClick target and a View.OnClickListener.
        if (view.getId() == R.id.btn_verify_identity) {
            goToVerifyIdentity();
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as a failed verification for the helper, matching the close icon.
        PinVerifyHelper.getInstance().notifyFail();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The helper is a singleton that outlives this activity, so the listener, which refers to
        // this screen, is cleared here.
        PinVerifyHelper.getInstance().setCountDownListener(null);
        super.onDestroy();
    }

    private void initTimer() {
        PinVerifyHelper.getInstance().setCountDownListener(new PinVerifyHelper.OnCountDownTimerListener() {
            @Override
            public void onShow() {
                // These callbacks can arrive after the screen has closed, so both return early in
                // that case.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showErrorDialog(3);
            }

            @Override
            public void onCancel() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The count is reset only when a dialog exists to dismiss.
                if (mCustomAlertDialog != null) {
                    mCustomAlertDialog.dismiss();
                    mVerifyFailTimes = 0;
                }
            }
        });
        // 是否已被锁定
        if (PinVerifyHelper.getInstance().isKeyLocked()) {
            // Remaining seconds become milliseconds: with 42 s left this calls
            // startCountDown(42000), so reopening the screen during a lock resumes it.
            PinVerifyHelper.getInstance().startCountDown(PinVerifyHelper.getInstance().getRemainingSeconds() * 1000);
        }
    }

    private void goToVerifyIdentity() {
        String pwd = mEtInputPwd.getText().toString();
        // An empty field is rejected locally with a toast, and no request is sent.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShortText(this, "密码不能为空");
            return;
        }

        showProgressDialog(true);
        // 校验密码
        RemoteDataSourceManager.getInstance().validByPwd(pwd, new BusinessApiCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                dismissProgressDialog();
                // A correct password clears the helper's PIN error count before PIN settings open
                // with the saved extras.
                PinVerifyHelper.getInstance().setPinErrorTimes(0);
                ToastUtils.showShortText(VerifyIdentityActivity.this, getString(R.string.identity_verify_success));
                PinVerifyHelper.getInstance().openPinSettings(VerifyIdentityActivity.this, mBundle, PinVerifyHelper.getInstance().getResultListener());
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                dismissProgressDialog();
                mVerifyFailTimes++;
                // For example, the third wrong password makes the count 3, so no counted dialog is
                // shown; the 60000 ms countdown starts instead, and the locked dialog comes
                // through onShow.
                if (mVerifyFailTimes >= 3) {
                    // 开启定时器
                    PinVerifyHelper.getInstance().startCountDown(60 * 1000);
                } else {
                    showErrorDialog(mVerifyFailTimes);
                }
            }
        });

    }

    /**
     * 显示错误对话框
     */
    private void showErrorDialog(int errorCount) {
        // Each call replaces the field with a new dialog, so onCancel dismisses only the latest
        // one.
        mCustomAlertDialog = new CustomAlertDialog(this, CustomAlertDialog.Style.ONE_BUTTON);
        // Counts below 3 put the count into the error text and only close the dialog on OK. Counts
        // of 3 or more show the non-cancelable locked text, whose OK reports failure and closes
        // the activity.
        if (errorCount < 3) {
            mCustomAlertDialog.setContentText(String.format(getString(R.string.account_and_pwd_error),
                    errorCount));
            mCustomAlertDialog.setOkText(getString(R.string.i_known));
            mCustomAlertDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomAlertDialog.dismiss();
                }
            });
        } else {
            mCustomAlertDialog.setContentText(getString(R.string.verify_locked_please_wait));
            mCustomAlertDialog.setOkText(getString(R.string.ok_good));
            mCustomAlertDialog.setCancelable(false);
            mCustomAlertDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomAlertDialog.dismiss();
                    PinVerifyHelper.getInstance().notifyFail();
                    finish();
                }
            });
        }
        mCustomAlertDialog.show();
    }

    private void showProgressDialog(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (null == mDialog) {
            mDialog = GGDialog.createProgressDialog(this, cancelable);
            // setCancelable(false) is applied after creation, so back cannot close the dialog
            // while the request runs.
            mDialog.setCancelable(false);
        }
        // Showing is skipped when the dialog is already visible, so a second tap does not stack
        // dialogs.
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // Once finishing, the dialog is left alone; onSuccess dismisses before calling finish, so
        // its dialog is still closed.
        if (isFinishing()) {
            return;
        }
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public static void startActivity(Context context) {
        // Launches with no extras, so mBundle ends up null.
        startActivity(context, null);
    }

    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, VerifyIdentityActivity.class);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
