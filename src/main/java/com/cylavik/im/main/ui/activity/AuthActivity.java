/*
 * Shows an authorization prompt for another app and, once the user confirms, hands that app the
 * cached SSO token. onCreate builds the view and shows the requesting package's launcher icon. The
 * authorize button calls checkPermission, which sends the token, app id and device details to the
 * server through authorizedLogin. On success, auth returns the token either as the
 * account-authenticator result or as an ordinary activity result, depending on the
 * auth_method_type_key extra. A 401 failure logs the account out, clears local account state and
 * opens login; any other failure shows the server message.
 */
package com.cylavik.im.main.ui.activity;

import android.accounts.AccountAuthenticatorActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.gallery.view.SystemBarTintManager;
import com.cylavik.im.image.util.AppUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.utils.NotificationUtil;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.AuthorizedBean;
import com.cylavik.im.push.utils.DeviceId;
import com.tencent.mars.xlog.Log;

import java.util.List;

/**
 * Extends AccountAuthenticatorActivity so that the bundle given to setAccountAuthenticatorResult
 * goes back to the account manager request that started this activity when it finishes.
 */
public class AuthActivity extends AccountAuthenticatorActivity implements View.OnClickListener {

    private Button authBtn;
    private TextView cancelTv;
    private ImageView appView;
    private static final String TAG = "AuthActivity";

    private SystemBarTintManager tintManager;

    private void auth() {

        String ssoToken = AccountCacheInfo.getSsoToken();

        int flag = getIntent().getIntExtra("auth_method_type_key", -1);
        // A value of -1 means the extra was absent, and the token then goes back through the
        // authenticator result. Any other value returns it through setResult instead.
        if (flag == -1) {
            //auth function
            if (!TextUtils.isEmpty(ssoToken)) {
                final Bundle bundle = new Bundle();
                bundle.putString("AUTH_TOKEN_RESULT_KEY", ssoToken);
                setAccountAuthenticatorResult(bundle);
                finish();
            } else {
                // With no token, nothing is returned and the activity stays open, so the user can
                // press the button again.
                Toast.makeText(AuthActivity.this, "授权异常，请重尝试", Toast.LENGTH_LONG).show();
            }
        } else {
            //get token
            Intent intent = new Intent();
            // This branch does not check the token, so whatever getSsoToken returned, empty or
            // not, is passed back with RESULT_OK.
            intent.putExtra("AUTH_TOKEN_RESULT_KEY", ssoToken);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Queries the package's launcher activities and uses the first match's icon. If the query
     * finds none, the image view keeps whatever its layout set.
     */
    private void setAppIcon(String packageName, ImageView imageView) {
        PackageManager pm = this.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
        Drawable icon = null;
        if (apps.size() > 0) {
            ResolveInfo ri = apps.get(0);
            icon = ri.loadIcon(pm);
        }
        if (icon != null) {
            imageView.setImageDrawable(icon);
        }
    }

    public void checkPermission() {

        String ssoToken = AccountCacheInfo.getSsoToken();


        String param = getIntent().getStringExtra("ext_params");
        String deviceId = getIntent().getStringExtra("device_id");
        String extDevice = getIntent().getStringExtra("device_ext");
        int appId = getIntent().getIntExtra("app_id_key", -1);

        // Missing values fall back before the request: the device id to this device's own id, and
        // the extended device info to an empty string. The app id is sent as text, so an absent
        // one goes out as "-1".
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceId.getDeviceId(this);
        }
        if (TextUtils.isEmpty(extDevice)) {
            extDevice = "";
        }

        RemoteDataSourceManager.getInstance().authorizedLogin(ssoToken, String.valueOf(appId), deviceId, param, extDevice, new BusinessApiCallback<AuthorizedBean>() {

            @Override
            public void onSuccess(AuthorizedBean authorizedBean) {
                // auth is reached only from this success callback, so no token is returned before
                // the server accepts the request.
                auth();
            }

            @Override
            public void onFailure(int errorStatus, String errorMsg) {
                super.onFailure(errorStatus, errorMsg, false);
                // A 401 status shows the server message and then triggers a full logout followed
                // by a fresh login.
                if(errorStatus == 401){
                    Toast.makeText(AuthActivity.this, errorMsg, Toast.LENGTH_LONG).show();

                    AccountHelper.getInstance().logout(new AccountHelper.LogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            // Local account data, notifications, the saved vendor login and the
                            // login type (reset to -1) are all cleared before the login screen
                            // opens.
                            DataManager.getInstance().resetForAccountChange();
                            NotificationUtil.getInstance().cancelAllNotifications();
                            BusinessCacheUtils.getInstance().saveVendorLogin(null);
                            BusinessCacheUtils.getInstance().setCurrentLoginType(-1);
                            Intent intent = new Intent(AuthActivity.this, LoginActivity.class);
                            intent.putExtra("LOGIN_METHOD_KEY", 1);
                            startActivityForResult(intent, 1002);
                        }
                    });

                }else {
                    Log.e(TAG, "errorCode=" + errorStatus + " errorMsg=" + errorMsg);
                    Toast.makeText(AuthActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the two views given this listener in onCreate reach this switch; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.auth_btn:
                checkPermission();
                break;

            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar tinting is turned off and the status bar made translucent before the layout
        // is set.
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(false);
        tintManager.setStatusBarTintResource(R.color.black);
        AppUtils.setTranslucentStatus(this, true);
        setContentView(R.layout.activity_auth);
        authBtn = (Button) findViewById(R.id.auth_btn);
        authBtn.setOnClickListener(this);
        appView = (ImageView) findViewById(R.id.app_icon);
        cancelTv = (TextView) findViewById(R.id.cancel);
        cancelTv.setOnClickListener(this);
        // The authType extra is used as the requesting app's package name to look up its icon.
        setAppIcon(getIntent().getStringExtra("authType"), this.appView);

    }
}
