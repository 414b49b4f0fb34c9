/*
 * A developer settings screen that lets the user upload logs, open notification settings, and
 * switch the app's home host or long-link endpoint. renderViewTree runs initViews, which sets the
 * title bar and hides the database copy, crash test, group creation and custom host rows, then
 * initListeners, which wires every control. Host and long-link changes are written through the
 * ScreenUtil and AccountCacheUtils singletons, and the process is then ended one second later so
 * the next launch starts with the new values. Log upload and database backup go through the
 * presenter, behind a storage permission request where needed.
 */
package com.cylavik.im.main.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.source.local.sharedpreferences.DataVersionCacheUtils;
import com.cylavik.im.main.presenter.contract.fragment.UploadLogContract;
import com.cylavik.im.main.presenter.fragment.UploadLogPresenter;
import com.cylavik.im.main.ui.activity.NotificationSettingsActivity;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.test.TestCreateGroupUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class UploadLogFragment extends SuperiorFragment<UploadLogPresenter> implements UploadLogContract.View {
    @BindView(R.id.upload_tv)
    TextView mUploadTv;
    @BindView(R.id.notification_settings)
    TextView notificationSettings;
    @BindView(R.id.copy_db_tv)
    TextView mCopyDBTv;
    @BindView(R.id.create_groups_tv)
    TextView mCreateUserGroups;
    @BindView(R.id.modify_debug_host)
    TextView mModifyDebugHost;
    /**
     * Row holding the custom host input; it is hidden in initViews together with the
     * mModifyDebugHost label, so the confirm and reset handlers below are reachable only if it is
     * shown again.
     */
    @BindView(R.id.modify_debug_host_input)
    LinearLayout mModifyDebugHostInput;
    @BindView(R.id.modify_debug_host_et)
    EditText mModifyDebugHostEdit;
    @BindView(R.id.confirm_btn)
    Button mConfirmBtn;
    @BindView(R.id.reset_btn)
    Button mResetBtn;
    @BindView(R.id.envRadioGroup)
    RadioGroup mEnvRadioGroup;
    @BindView(R.id.crash_test_tv)
    TextView mCrashTv;
    @BindView(R.id.longlink_ip_et)
    EditText mLongLinkIpEt;
    @BindView(R.id.longlink_port_et)
    EditText mLongLinkPortEt;
    @BindView(R.id.confirm_longlink_btn)
    Button mConfirmLongLinkBtn;
    @BindView(R.id.reset_longlink_btn)
    Button mResetLongLinkBtn;

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_upload_log;
    }

    @Override
    protected void renderViewTree() {
        initViews();
        initListeners();
    }

    private void initViews() {
        // The left button shows the back icon, and tapping it calls executeBtnLeftEvent, which
        // finishes the host activity.
        showTitleBar("实验室", "", "", R.drawable.icon_back_new, 0);
        // These rows still get click listeners in initListeners, but while they are GONE they
        // cannot be tapped.
        mCopyDBTv.setVisibility(View.GONE);
        mCrashTv.setVisibility(View.GONE);
        mCreateUserGroups.setVisibility(View.GONE);
        mModifyDebugHost.setVisibility(View.GONE);
        mModifyDebugHostInput.setVisibility(View.GONE);
    }

    @Override
    protected void executeBtnLeftEvent() {
        mActivity.finish();
    }

    private void initListeners() {
        mUploadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive after the fragment has lost its activity, and both the
                // presenter calls and the permission request need mActivity.
                if (mActivity == null || isDetached()) {
                    return;
                }
                // From Android 10 (API 29) the upload starts at once without asking for the legacy
                // storage permissions; on older versions it runs only inside onGranted, after both
                // READ and WRITE_EXTERNAL_STORAGE are granted. Both branches call uploadLog and
                // then stopUpload in the same order.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mPresenter.uploadLog();
                    mPresenter.stopUpload();
                }else {
                    RxPermissionUtils.getInstance().requestPermissions(mActivity, new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() {
                            mPresenter.uploadLog();
                            mPresenter.stopUpload();
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        });

        notificationSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, NotificationSettingsActivity.class));
            }
        });
        
        mCopyDBTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity == null || isDetached()) {
                    return;
                }
                // Unlike the upload, the backup asks for both storage permissions on every API
                // level and runs only once they are granted.
                RxPermissionUtils.getInstance().requestPermissions(mActivity, new RxPermissionUtils.PermissionCallBack() {
                    @Override
                    public void onGranted() {
                        mPresenter.backupLocalData();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });

        mCreateUserGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestCreateGroupUtils.getInstance().repeatCreateGroup();
            }
        });

        // Selects the radio button that matches the current home host, compared
        // case-insensitively; if no host matches, nothing is checked. This runs before the change
        // listener is attached below, so the initial selection neither rewrites the host nor kills
        // the app. An exception while reading the host is printed and leaves the group unchecked.
        try {
            if("http://devhome-app.example".equalsIgnoreCase(ScreenUtil.getInstance().getHomeHost())) {
                mEnvRadioGroup.check(R.id.devBtn);
            } else if("http://testhome-app.example".equalsIgnoreCase(ScreenUtil.getInstance().getHomeHost())) {
                mEnvRadioGroup.check(R.id.testBtn);
            } else if("http://uathome-app.example".equalsIgnoreCase(ScreenUtil.getInstance().getHomeHost())) {
                mEnvRadioGroup.check(R.id.uatBtn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mEnvRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the UAT and dev buttons, the test button included, falls to
                // the default and stores the test host.
                switch (checkedId) {
                    case R.id.uatBtn:
                        ScreenUtil.getInstance().setHomeHost("http://uathome-app.example");
                        break;
                    case R.id.devBtn:
                        ScreenUtil.getInstance().setHomeHost("http://devhome-app.example");
                        break;
                    default:
                        ScreenUtil.getInstance().setHomeHost("http://testhome-app.example");
                        break;
                }
                ToastUtils.showShortText(mActivity, getString(R.string.modify_home_host_success) + "即将杀掉应用");
                storeHostAndClearSp();
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hostName = mModifyDebugHostEdit.getEditableText().toString();
                if (!TextUtils.isEmpty(hostName)) {
                    if (!hostName.startsWith("http://") && !hostName.startsWith("https://")) {
                        ToastUtils.showShortText(mActivity, "域名要以http开头");
                        return;
                    }
                    ScreenUtil.getInstance().setHomeHost(hostName);
                    ToastUtils.showShortText(mActivity, getString(R.string.modify_home_host_success) + "即将杀掉应用");
                    storeHostAndClearSp();
                }
            }
        });

        mResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset writes the test host into both the input field and ScreenUtil, so the
                // field shows the value that will be used.
                mModifyDebugHostEdit.setText("http://testhome-app.example");
                ScreenUtil.getInstance().setHomeHost("http://testhome-app.example");
                ToastUtils.showShortText(mActivity, getString(R.string.reset_home_host_success) + "即将杀掉应用");
                storeHostAndClearSp();
            }
        });

        mCrashTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bugly's testJavaCrash throws a Java crash to exercise crash reporting; its row
                // is hidden in initViews.
                CrashReport.testJavaCrash();
            }
        });

        mConfirmLongLinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the address is required; the port is stored as typed, even when empty.
                // Unlike a home host change, this path kills the app without resetting the cached
                // data versions.
                String ipAddress = mLongLinkIpEt.getText().toString();
                String port = mLongLinkPortEt.getText().toString();
                if(TextUtils.isEmpty(ipAddress)) {
                    ToastUtils.showShortText(mActivity, "长连接地址不能为空");
                } else {
                    AccountCacheUtils.getInstance().setTestLonglinkHost(ipAddress);
                    AccountCacheUtils.getInstance().setTestLonglinkPort(port);
                    ToastUtils.showShortText(mActivity, "设置长连接地址成功，即将杀掉应用");
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 1000);
                }
            }
        });

        mResetLongLinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty strings clear both long-link overrides, and the app is then killed after
                // the same one-second delay.
                AccountCacheUtils.getInstance().setTestLonglinkHost("");
                AccountCacheUtils.getInstance().setTestLonglinkPort("");
                ToastUtils.showShortText(mActivity, "重置长连接地址成功，即将杀掉应用");
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 1000);
            }
        });
    }

    // Resets the cached data versions, then kills the process after a short delay
    private void storeHostAndClearSp() {
        // Each of the three versions is written as 0 before the delayed exit.
        DataVersionCacheUtils.getInstance().setDataControlVersion(0);
        DataVersionCacheUtils.getInstance().setDataMenuVersion(0);
        DataVersionCacheUtils.getInstance().setDataWelcomeVersion(0);

        // The one-second delay leaves time for the caller's toast to appear before System.exit
        // ends the process. The Handler is built on the calling thread's looper, which here is the
        // UI thread, since every caller is a click or check listener.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                System.exit(0);
            }
        }, 1000);
    }
}
