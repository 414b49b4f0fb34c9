/*
 * Shows a rotating dynamic password. Once location and phone-state permissions are granted, the
 * presenter is asked to check the encryption factor. It reports back through the contract
 * callbacks, which switch the screen between a loading text, a failure state with a refresh
 * action, and the code with a countdown. When the countdown ends the same check runs again, so the
 * code regenerates in a loop while the screen is open. mCode holds the shown code and decides
 * whether the action area copies or refetches. A security level of 2 in the intent adds a PIN
 * check each time the activity starts.
 */
package com.cylavik.im.main.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.presenter.activity.DynamicPasswordPresenter;
import com.cylavik.im.main.presenter.contract.activity.DynamicPasswordContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.main.utils.pin.PinVerifyResultListener;
import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;
import com.cylavik.im.main.widget.DynamicPassword;
import com.cylavik.im.push.utils.LogUtils;

public class DynamicPasswordActivity extends SuperiorActivity<DynamicPasswordPresenter> implements DynamicPasswordContract.View,
        View.OnClickListener {

    private static final String TAG = DynamicPasswordActivity.class.getSimpleName();

    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.update_tv)
    TextView mUpdateTv;
    @BindView(R.id.top_layout)
    View mTopLayout;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.dynamic_password)
    DynamicPassword mDynamicPassword;
    @BindView(R.id.circle_layout)
    RelativeLayout mCircleLayout;
    @BindView(R.id.operation_tv)
    TextView mOperationTv;
    @BindView(R.id.center_tv)
    TextView mCenterTv;

    /**
     * Code currently displayed; it is reset to empty on failure so the action area refetches
     * instead of copying a stale code.
     */
    private String mCode;
    /**
     * Read from the pin_security_level extra; only the value 2 changes behaviour, in onStart.
     */
    private int mSecurityLevel;

    public static void startActivity(Context context) {
        // Delegates with level 0, so no PIN check is made.
        startActivity(context, 0);
    }

    public static void startActivity(Context context, boolean newTask) {
        Intent intent = new Intent(context, DynamicPasswordActivity.class);
        // This variant always passes level 0. FLAG_ACTIVITY_NEW_TASK is needed when the context is
        // not an Activity, such as an application or service context.
        intent.putExtra("pin_security_level", 0);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int securityLevel) {
        Intent intent = new Intent(context, DynamicPasswordActivity.class);
        intent.putExtra("pin_security_level", securityLevel);
        context.startActivity(intent);
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_dynamic_password;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectDynamicPasswordActivity(this);
    }

    @Override
    protected void renderViewTree() {

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to 0, which skips the PIN check.
            mSecurityLevel = intent.getIntExtra("pin_security_level", 0);
        }

        statusBarDisplay();

        // Fetching starts only from onGranted; nothing else in this class starts the first check,
        // so without the three permissions no code is requested.
        RxPermissionUtils.getInstance().requestPermissionsWithRationale(this, new RxPermissionUtils.PermissionCallBack() {
            @Override
            public void onGranted() throws SecurityException {
                mPresenter.checkEncryptionFactor();
            }
        }, getString(R.string.permission_dynamic_pwd_tip), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);

    }

    private void statusBarDisplay() {
        // Sizes the placeholder view to the real status bar height so the content below it is not
        // drawn under the bar.
        int statusBarHeight = SystemBarStyleCompat.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = mStatusBar.getLayoutParams();
        params.height = statusBarHeight;
        mStatusBar.setLayoutParams(params);
    }

    @Override
    public void startGetEncryptionFactor() {
        mTopLayout.setVisibility(View.INVISIBLE);
        mCircleLayout.setVisibility(View.GONE);
        mCenterTv.setVisibility(View.VISIBLE);
        mCenterTv.setText(R.string.dynamic_loading);
    }

    @Override
    public void getEncryptionFactorFail() {
        // An empty code routes the next tap on the action area to refetching in operation().
        mCode = "";
        mTopLayout.setVisibility(View.INVISIBLE);
        mCircleLayout.setVisibility(View.VISIBLE);
        mOperationTv.setText(R.string.refresh);
        mCenterTv.setVisibility(View.VISIBLE);
        mCenterTv.setText(R.string.dynamic_loading_fail);
    }

    @Override
    public void generateCodeSuccess(String code) {
        mTopLayout.setVisibility(View.VISIBLE);
        mCircleLayout.setVisibility(View.VISIBLE);
        mOperationTv.setText("复制");
        mCenterTv.setVisibility(View.GONE);
        // countDownDisplay passes the remaining interval straight to setProgress, so the bar spans
        // 0 to 30000 in the same units as that interval.
        mProgressBar.setMax(30000);
        mPresenter.startCountDown();
        mDynamicPassword.setCode(code);
        mCode = code;
    }

    /**
     * 倒计时结束
     */
    @Override
    public void countDownOver() {
        LogUtils.log(TAG, "倒计时结束，重新生成动态密码");
        // A new check yields a fresh code and, through generateCodeSuccess, a new countdown.
        mPresenter.checkEncryptionFactor();
    }

    @Override
    public void countDownDisplay(long interval) {
        // Rounds the remaining time up to whole seconds. 12345 gives 12 plus 1 for the remainder,
        // shown as 13, while 12000 shows exactly 12, so the label reads 0 only when the interval
        // is 0.
        long remainder = interval % 1000;
        int second = (int) ((interval / 1000));
        if (remainder != 0) {
            second += 1;
        }
        mUpdateTv.setText(second + "");
        mProgressBar.setProgress((int) interval);
    }

    @OnClick({R.id.back_img, R.id.clear_btn, R.id.copy_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.copy_layout:
                 LogUtils.log(TAG, "copy layout");
                operation();
                break;
            case R.id.clear_btn:
                // Clears the cached encryption factor; the code and countdown on screen stay as
                // they are until the next check.
                BusinessCacheUtils.getInstance().setEncryptionFactor(null);
                break;
        }
    }

    /**
     * 复制or重新获取
     */
    private void operation() {
        //重新获取
        if (CommonUtils.getInstance().isEmptyString(mCode)) {
            mPresenter.checkEncryptionFactor();
        } else {//复制
            CommonUtils.getInstance().copyToClipboard(this, mCode);
            ToastUtils.showResId(this, R.string.copy_success);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Level 2 gates the screen behind the PIN flow, but only when the application reports
        // itself in the foreground with foreground flag 1. A PIN failure finishes the activity,
        // while success leaves it open.
        if (mSecurityLevel == 2) {
            if (MainApplication.getInstance().isAppInForeground() && MainApplication.getInstance().getForegroundFlag() == 1) {
                PinVerifyHelper.getInstance().startPinFlow(this, null, new PinVerifyResultListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail() {
                        finish();
                    }
                });
            }
        }
    }
}
