/*
 * Dialog-styled screen shown on a kick-out or logout. It picks a tip from the kickout code and
 * sends the user back to login when they confirm. start launches it from the application context
 * in a new task, while startByAuth only builds the intent with extra auth fields for the caller to
 * launch; both send a logout account-change broadcast. On OBM devices, or when the cached login
 * type is one, rendering and each new intent also log out through AccountHelper and have the
 * presenter clear data on success. The OK button logs out, finishes every collected activity and
 * opens LoginActivity, carrying the auth extras forward when the launching intent had them.
 */
package com.cylavik.im.main.ui.activity;

import android.accounts.AccountAuthenticatorResponse;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.presenter.activity.LogoutPresenter;
import com.cylavik.im.main.utils.ActivityCollector;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.PhoneUtils;
import com.tencent.mars.xlog.Log;

public class LogoutActivity extends SuperiorActivity<LogoutPresenter> implements View.OnClickListener {

    private static final String TAG = "LogoutActivity";

    @BindView(R.id.btn_ok)
    TextView mOkBtn;

    @BindView(R.id.tv_tips)
    TextView mTipsTv;

    /**
     * This uses the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start an activity
     * from outside an activity. The broadcast goes out right after the start request, not after
     * the screen is shown.
     */
    public static void start(int code, String kickoutMsg) {
        Log.i(TAG, "start code: %d, kickoutReason: %s", code, kickoutMsg);
        Intent intent = new Intent(MainApplication.getInstance(), LogoutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("kickout_code", code);
        intent.putExtra("kickout_msg", kickoutMsg);
        MainApplication.getInstance().startActivity(intent);
        AccountHelper.getInstance().sendAccountChangeBroadcast("logout");
    }

    /**
     * Unlike start, this launches nothing. The FROM_AUTH marker it sets is what clickOkBtn later
     * checks before forwarding authType and app_id_key to LoginActivity. The logout broadcast is
     * still sent at once.
     */
    public static Intent startByAuth(int code, String authType, int appId, String kickoutMsg) {
        Log.i(TAG, "startByAuth code: %d, kickoutReason: %s", code, kickoutMsg);
        Intent intent = new Intent(MainApplication.getInstance(), LogoutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("kickout_code", code);
        intent.putExtra("kickout_msg", kickoutMsg);
        intent.putExtra("FROM_AUTH", "FROM_AUTH");
        intent.putExtra("authType", authType);
        intent.putExtra("app_id_key", appId);
        AccountHelper.getInstance().sendAccountChangeBroadcast("logout");
        return intent;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectLogoutActivity(this);
    }

    @Override
    protected Object getLayoutResource() {
        Log.i(getTag(), "getLayoutResource()");
        setFinishOnTouchOutside(false);    // 设置点击窗口外部不消失
        getWindow().setBackgroundDrawable(new ColorDrawable(0));    // 把背景设置为透明
        return R.layout.dialog_logout;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void onBackPressed() {}

    @Override
    protected void renderViewTree() {
        Log.i(getTag(), "renderViewTree()");
        // Cleared before anything else, so no later step sees the old encryption factor.
        BusinessCacheUtils.getInstance().setEncryptionFactor(null);
        handleTipsDisplay(getIntent());

        // The automatic logout here applies only to OBM devices or login type one. Other devices
        // log out when OK is pressed.
        if (PhoneUtils.isObmDevice() || BusinessCacheUtils.getInstance().isLoginTypeOne()) {
            AccountHelper.getInstance().logout(new AccountHelper.LogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    mPresenter.clearDataOnLogout();
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(getTag(), "onNewIntent()");
        // The tips are refreshed from the new intent, but getIntent still returns the first
        // intent, because setIntent is not called. clickOkBtn reads its auth extras from that
        // first intent.
        super.onNewIntent(intent);
        handleTipsDisplay(intent);
        if (PhoneUtils.isObmDevice() || BusinessCacheUtils.getInstance().isLoginTypeOne()) {
            AccountHelper.getInstance().logout(new AccountHelper.LogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    mPresenter.clearDataOnLogout();
                }
            });
        }
    }


    /**
     * Reached through the debounced listener the view binding attaches to btn_ok.
     */
    @Override
    @OnClick(R.id.btn_ok)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            clickOkBtn();
        }
    }

    /**
     * The logout callback clears presenter data in every case except an OBM device whose login
     * type is not one. Finishing all activities and starting LoginActivity run straight after the
     * logout call, without waiting for that callback.
     */
    private void clickOkBtn() {
        Log.i(getTag(), "clickOkBtn()");

        AccountHelper.getInstance().logout(new AccountHelper.LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                if (!PhoneUtils.isObmDevice() || BusinessCacheUtils.getInstance().isLoginTypeOne()) {
                    mPresenter.clearDataOnLogout();
                }
            }
        });
        // 关闭全部界面
        ActivityCollector.finishAll();
        BusinessCacheUtils.getInstance().setNewEmplUrl("");
        Intent intent = new Intent(LogoutActivity.this, LoginActivity.class);
        Intent kickIntent = getIntent();
        if (kickIntent != null) {
            String from = kickIntent.getStringExtra("FROM_AUTH");
            String authType = kickIntent.getStringExtra("authType");
            AccountAuthenticatorResponse response = kickIntent.getParcelableExtra("accountAuthenticatorResponse");
            // Falls back to -1 when the launching intent had no app_id_key.
            int appId = kickIntent.getIntExtra("app_id_key", -1);
            // The auth extras, including the authenticator response, are copied only when
            // FROM_AUTH was set, as startByAuth does.
            if (!CommonUtils.getInstance().isEmptyString(from)) {
                intent.putExtra("FROM_AUTH", "FROM_AUTH");
                intent.putExtra("authType", authType);
                intent.putExtra("app_id_key", appId);
                intent.putExtra("accountAuthenticatorResponse", response);
            }
        }
        startActivity(intent);
    }

    private void handleTipsDisplay(Intent intent) {
        Log.i(getTag(), "handleTipsDisplay()");
        if (intent == null) {
            Log.e(getTag(), "intent is null!");
            return;
        }

        // A missing code reads as 0, which falls to the default kick-out message.
        int kickoutCode = intent.getIntExtra("kickout_code", 0);
        String kickoutMsg = intent.getStringExtra("kickout_msg");
        Log.w(getTag(), "Kickout reason=" + kickoutCode + " msg=" + kickoutMsg);
        switch (kickoutCode) {
            case 10:
                mTipsTv.setText(getString(R.string.token_expire_please_login_again));
                break;
            case 2:
                mTipsTv.setText(getString(R.string.leave_logout));
                break;
            // This code shows no tip and acts as if OK were pressed at once, sending the user
            // straight to login while the screen is still being set up.
            case 2010008:
                clickOkBtn();
                break;
            // Only this code shows the message text passed in. A missing message leaves the tip
            // empty.
            case 2010004:
                mTipsTv.setText(kickoutMsg);
                break;
            case 1:
                mTipsTv.setText(getString(R.string.login_info_invalid));
                break;
            default:
                mTipsTv.setText(getString(R.string.kick_logout));
                break;
        }
    }

}
