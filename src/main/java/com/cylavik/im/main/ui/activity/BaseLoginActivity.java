/*
 * Abstract login screen built on LoginActivityNew that sets up the login SDK (device id, request
 * headers, a one-shot location fix) before the parent's onCreate, then reads intent extras and
 * binds the input fields. When the SDK reports success through loginDone, it takes a username from
 * the email or the account field and hands it to the subclass's doLogin; the subclass is then
 * expected to call onBaseLoginDone to open the next screen. A progress dialog is shown on
 * startLogin and hidden on error paths. It also serves an AccountManager authenticator request:
 * the response taken from the intent is held until finish, which reports either the result bundle
 * set from onActivityResult or a cancellation.
 */
package com.cylavik.im.main.ui.activity;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.torsavex.awesome.fingerprint.FPManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.login.LoginActivityNew;
import com.cylavik.im.login.LoginManager;
import com.cylavik.im.login.bean.LoginInfo;
import com.cylavik.im.login.remote.HttpManager;
import com.cylavik.im.login.remote.LoginRemoteManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.ActivityCollector;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.location.LocationService;
import com.cylavik.im.model.remote.util.Utils;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;

public abstract class BaseLoginActivity extends LoginActivityNew {
    public static final String TAG = "BaseLogin";
    public EditText mEditTextPwd;
    public EditText mEdCaptchaMsg;
    public LinearLayout mChangeEnv;
    public EditText mEdTop;
    /**
     * Read from the "is_first" extra in initData, defaulting to true, and only passed on to
     * doLogin.
     */
    private boolean mIsFirstTime;
    private ProgressDialog mDialog;

    private View root;

    /**
     * Called only from loginDone, after a non-empty username is found; pwd carries the password
     * field's text.
     */
    public abstract void doLogin(String username, LoginInfo info, String version, String pwd, int currentType, boolean isFirstTime);

    public abstract void initPresenter();

    @Override
    public int getCurrentType() {
        return super.getCurrentType();
    }

    /**
     * data is appended unencoded as the token query parameter.
     */
    public void gotoCreateEnterprise(String data) {
        WebviewActivity.startActivity(this, "https://work.company.example/#/select?token=" + data,"");
    }

    /**
     * 注册
     */
    private void gotoRegister() {
        Log.d(TAG, "gotoRegister --> https://work.company.example/#/logon");
        WebviewActivity.startActivity(this, "https://work.company.example/#/logon", "", "https://work.company.example/#/logon");
    }

    /**
     * 服务协议
     */
    private void gotoUserAgreement() {
        Log.d(TAG, "gotoUserAgreement --> https://work.company.example/#/sla");
        WebviewActivity.startActivity(this, "https://work.company.example/#/sla", "", "https://work.company.example/#/sla");
    }

    /**
     * 隐私协议
     */
    private void gotoPrivacyAgreement() {
        Log.d(TAG, "gotoPrivacyAgreement --> https://work.company.example/#/empower");
        WebviewActivity.startActivity(this, "https://work.company.example/#/empower", "", "https://work.company.example/#/empower");
    }

    /**
     * 解锁
     */
    private void gotoUnlock() {
        Log.d(TAG, "gotoUnlock --> https://staff.company.example/user/#/unlock-index");
        WebviewActivity.startActivity(this, "https://staff.company.example/user/#/unlock-index","", "extra_no_login");
    }

    /**
     * 重置
     */
    private void gotoReset() {
        Log.d(TAG,"gotoReset --> https://staff.company.example/user/#/reset-index");
        WebviewActivity.startActivity(this,"https://staff.company.example/user/#/reset-index","","extra_no_login");
    }

    /**
     * 切换环境
     */
    private void gotoChangeEnv() {
        Intent intent = new Intent(this, SwitchTestEnvActivity.class);
        startActivity(intent);
    }

    /**
     * 电子协议
     */
    private void gotoAgreement() {
        WebviewActivity.startActivity(this, "https://sign.company.example/workspace/electronicSign.html#verification-idcard","", "extra_no_login");
    }

    /**
     * Taken from the launching intent in initData and set back to null in finish, so the caller is
     * answered at most once.
     */
    private AccountAuthenticatorResponse mAccountAuthenticatorResponse = null;
    /**
     * Stays null until setAccountAuthenticatorResult runs; finish reports onResult when it is set
     * and a cancel error when it is not.
     */
    private Bundle mResultBundle = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The SDK is set up before the parent's onCreate runs; initView comes last because root is
        // only assigned in redefineLayout, and findViewById on a null root would throw.
        initLogin();
        super.onCreate(savedInstanceState);
        initFingerprint();
        initPresenter();
        initData();
        initView();
    }

    @Override
    public View redefineLayout() {
        // Inflated with no parent, and kept in root so initView can look up the fields.
        root = LayoutInflater.from(this).inflate(R.layout.activity_login_new, null);
        return root;
    }


    private void initFingerprint() {
        LoginRemoteManager.getInstance();
        // A cached id takes priority; FPManager is asked only when the cached value is null or
        // empty.
        String fingerprint = BusinessCacheUtils.getInstance().getGuaguaSzlmId();
        if (TextUtils.isEmpty(fingerprint)) {
            fingerprint = FPManager.INSTANCE.getFingerprint();
        }
        Log.i(TAG, "login sdk szlm-id: %s", fingerprint);
        // A new header map is built on each onCreate and handed to HttpManager.
        HashMap<String, String> header = new HashMap<>();
        header.put("source", "Android");
        header.put("sdk-version", "0.5.4");
        header.put("szlm-id", fingerprint);
        HttpManager.getInstance().setHeaderMap(header);
    }

    private LoginInfo.UserInfo userInfo = null;

    @Override
    public void loginDone(LoginInfo loginInfo) {
        super.loginDone(loginInfo);

        // Without user info, the method shows an error toast, hides the dialog and returns before
        // doLogin.
        if (loginInfo.getUserInfo() == null) {
            Log.e(TAG, "error! userInfo null");
            ToastUtils.showResId(this, R.string.account_info_error);
            dismissProgressDialog();
            return;
        }

        userInfo = loginInfo.getUserInfo();

        // Despite its name, this holds the password field's text; it stays "" when the field is
        // not bound.
        String sessionId = "";
        if (mEditTextPwd != null) {
            sessionId = mEditTextPwd.getText().toString();
            AccountCacheInfo.sessionId = sessionId;
        }

        String email = userInfo.getEmail();
        if (TextUtils.isEmpty(userInfo.getPerson_type())) {
            Log.e(TAG, "person type null! set 0");
        }
        String username = "";
        if(email.contains("@")) {
            username = email.substring(0,email.indexOf('@'));
        } else {
            username = mEdTop.getText().toString();
            if(username.endsWith("@company.example")) {
                username = username.replace("@company.example","");
            }
        }
        // An email like "@x.org" gives an empty name and takes this error path.
        if (TextUtils.isEmpty(username)) {
            Log.e(TAG, "error! username: %s, email: %s", username, email);
            ToastUtils.showResId(this, R.string.account_info_error);
            dismissProgressDialog();
            return;
        }

        doLogin(username, loginInfo, Utils.getVersionName(BaseLoginActivity.this),
                sessionId, getCurrentType(), mIsFirstTime);
    }

    /**
     * Type "5" opens DirectorsMainActivity, and any other value, null included, opens
     * MainActivity; finish also answers a pending authenticator request before the slide
     * transition is applied.
     */
    public void onBaseLoginDone(String type) {
        if ("5".equals(type)) {
            startActivity(new Intent(BaseLoginActivity.this, DirectorsMainActivity.class));
            finish();
        } else {
            startActivity(new Intent(BaseLoginActivity.this, MainActivity.class));
            finish();
        }
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    @Override
    public void loginError(int type, int errorCode, String errorInfo) {
        // The server's message is shown and the dialog hidden so the form can be used again.
        super.loginError(type, errorCode, errorInfo);
        showToast(errorInfo);
        dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with non-null data is handled; the token extra is copied under the
        // same key and finish delivers it to the authenticator response, while null data leaves
        // the screen open.
        if (requestCode == 1001) {
            if (data != null) {
                Bundle result = new Bundle();
                result.putString("AUTH_TOKEN_RESULT_KEY", data.getStringExtra("AUTH_TOKEN_RESULT_KEY"));
                setAccountAuthenticatorResult(result);
                finish();
            }
        }
    }

    public void setAccountAuthenticatorResult(Bundle result) {
        mResultBundle = result;
    }

    private void initData() {
        Intent intent = getIntent();
        mAccountAuthenticatorResponse =
                intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (mAccountAuthenticatorResponse != null) {
            // Tells the AccountManager caller that the request is still being worked on.
            mAccountAuthenticatorResponse.onRequestContinued();
        }

        CommonUtils.getInstance().initLog(this);
        ActivityCollector.addActivity(this);

        mIsFirstTime = getIntent().getBooleanExtra("is_first", true);
    }

    @Override
    public void finish() {
        // The nulling below means a second finish call sends nothing more.
        if (mAccountAuthenticatorResponse != null) {
            // send the result bundle back if set, otherwise send an error.
            if (mResultBundle != null) {
                mAccountAuthenticatorResponse.onResult(mResultBundle);
            } else {
                mAccountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            mAccountAuthenticatorResponse = null;
        }
        super.finish();
    }

    private void initView() {
        mEditTextPwd = (EditText) root.findViewById(R.id.ed_pwd);
        mEdTop = (EditText) root.findViewById(R.id.ed_account);
        mEdCaptchaMsg = (EditText) root.findViewById(R.id.ed_captcha_msg);
    }

    /**
     * Ids not matched here fall through to the parent's handler.
     */
    @Override
    public void onClick(View v) {
        int cid = v.getId();
        if (cid == R.id.unlock_account) {
            gotoUnlock();
        } else if (cid == R.id.reset_password) {
            gotoReset();
        } else if(cid == R.id.register) {
            gotoRegister();
        } else if(cid == R.id.xy_user) {
            gotoUserAgreement();
        } else if(cid == R.id.xy_privacy) {
            gotoPrivacyAgreement();
        } else {
            super.onClick(v);
        }
    }

    public void showToast(Object info) {
        ToastUtils.showAny(this, info);
    }

    /**
     * 展示等待条
     */
    public void showProgressDialog(boolean cancelAble) {
        // Nothing is shown once the activity is finishing; the dialog is built once, so cancelAble
        // only takes effect on the first call.
        if (isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = GGDialog.createProgressDialog(this, cancelAble);
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏等待条
     */
    public void dismissProgressDialog() {
        // While finishing, the dialog is left untouched.
        if (isFinishing()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void startLogin() {
        // Success in loginDone does not hide this dialog; only its error branches and loginError
        // do.
        showProgressDialog(true);
    }

    // 定位相关
    BDAbstractLocationListener onceListener = null;

    private void initLogin() {
        LoginManager.getInstance().init(AccountCacheInfo.getDeviceId(MainApplication.getInstance()), 8);
        LoginManager.getInstance().setDebug(false);
        LoginManager.getInstance().setUseDefault(false);
        // The ext param starts empty and is replaced only when a usable fix arrives; a login sent
        // before then goes without it.
        String latlng = "";
        LoginManager.getInstance().setExtParam(latlng);
        //注册监听函数
        final LocationService locationService = MainApplication.getInstance().getLocationService();
        locationService.setOption(locationService.getDefaultOption());
        onceListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
                if (location != null && (location.getLocType() == 161
                        || location.getLocType() == 66)) {
                    String latlng = "";
                    latlng = location.getLatitude() + "," + location.getLongitude();
                    String extInfo = "";
                    // For latitude 31.2 and longitude 121.5 this gives
                    // {"latlng":"31.2,121.5","coordType":"bd09ll"}.
                    extInfo = "{\"latlng\":" + "\"" + latlng + "\",\"coordType\":\"bd09ll\"}";
                    LoginManager.getInstance().setExtParam(extInfo);
                }
                // The listener unregisters and the service stops after the first callback,
                // whatever its result, so only one fix is taken.
                locationService.unregisterListener(onceListener);
                locationService.stop();
            }
        };
        locationService.registerListener(onceListener);
        locationService.start();

        LoginManager.getInstance().setAppkey("YOUR_SSO_APP_KEY").setAppsecret("YOUR_SSO_APP_SECRET");
    }
}
