/*
 * Screen whose one control, switch account, logs the user out and restarts the app at the splash
 * screen. For login type one, a LogoutDialog asks for confirmation first; other login types log
 * out at once. Account data is reset in the logout success callback, and only while this activity
 * is still alive. Back moves the task to the background instead of closing the screen.
 */
package com.cylavik.im.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.BaseActivity;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.ui.widget.LogoutDialog;
import com.cylavik.im.main.utils.NotificationUtil;
import com.cylavik.im.push.utils.LogUtils;

/**
 * 描述： 工作手机
 */

public class WorkPhoneSuccessActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WorkPhoneSuccessActivity";

    private TextView mSwitchAccountTv;

    private void init() {
        mSwitchAccountTv = (TextView) findViewById(R.id.switch_account_tv);
    }

    /**
     * On success this clears the database, notifications, preferences, vendor login and login type
     * (-1 marks not logged in), then opens the splash screen. None of it runs if the activity is
     * already finishing or destroyed.
     */
    private void logout(){
        AccountHelper.getInstance().logout(new AccountHelper.LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                if (!isFinishing() && !isDestroyed()) {
                    LogUtils.log(TAG, "logout logoutSuccess");
                    DataManager.getInstance().resetForAccountChange();
                    //取消通知栏
                    NotificationUtil.getInstance().cancelAllNotifications();

                    //清空配置文件
                    SharedPrefUtils.resetAll(WorkPhoneSuccessActivity.this);

                    //保存退出的信息，重置为未登录
                    BusinessCacheUtils.getInstance().saveVendorLogin(null);
                    BusinessCacheUtils.getInstance().setCurrentLoginType(-1);

                    Intent intent = new Intent(WorkPhoneSuccessActivity.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void setListener() {
        mSwitchAccountTv.setOnClickListener(this);
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, WorkPhoneSuccessActivity.class);
        activity.startActivity(intent);
    }

    private void switchAccount(){
        // When the login type is not type one, logout starts at once with no confirmation dialog.
        if(!BusinessCacheUtils.getInstance().isLoginTypeOne()){
            LogUtils.log(TAG, "switchAccount null==login");
            logout();
            return;
        }
        LogoutDialog logOutDialog = new LogoutDialog(this);
        logOutDialog.setOnItemClickListener(new LogoutDialog.OnItemClickListener() {
            @Override
            public void onLogout() {
                logout();
            }
        });
        logOutDialog.show();
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_work_phone_success;
    }

    @Override
    public void onBackPressed() {
        // Moves the whole task to the background, so back never finishes this screen.
        moveTaskToBack(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.switch_account_tv:{
                switchAccount();
            }
        break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        renderViewTree();
    }

    @Override
    protected void renderViewTree() {
        // init must run first because setListener uses the field that init fills.
        init();
        setListener();
    }
}
