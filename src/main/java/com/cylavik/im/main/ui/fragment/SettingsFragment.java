/*
 * Shows the settings screen and handles its actions. renderViewTree sets the title, then initData
 * reads a Realm-stored menu config and initViews wires up either fixed rows or rows built from
 * that config. When the config has setting menus, updateSettingTab fills the container with one
 * vertical block per group code. Otherwise, the fixed rows get click handlers and two red dots
 * read their flags from BusinessCacheUtils. Logout goes through AccountHelper when
 * PhoneUtils.isObmDevice() is true and through a confirm dialog and the presenter otherwise. A
 * Realm change listener refreshes mMenuConfig until onDestroyView removes it.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.local.sharedpreferences.DataVersionCacheUtils;
import com.cylavik.im.main.newVersion.realm.manager.MenuManager;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.newVersion.realm.model.MenuConfig;
import com.cylavik.im.main.newVersion.utils.CommonUtil;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.newVersion.view.SettingItemLayout;
import com.cylavik.im.main.presenter.contract.fragment.SettingContract;
import com.cylavik.im.main.presenter.fragment.SettingPresenter;
import com.cylavik.im.main.ui.activity.HelpActivity;
import com.cylavik.im.main.ui.activity.LoginActivity;
import com.cylavik.im.main.ui.activity.SplashActivity;
import com.cylavik.im.main.ui.activity.SwitchActivityAccount;
import com.cylavik.im.main.ui.activity.UploadLogActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.ActivityCollector;
import com.cylavik.im.main.utils.NotificationUtil;
import com.cylavik.im.main.utils.PhoneUtils;
import com.cylavik.im.statistics.annotation.StatisticsClick;
import com.meituan.robust.patch.annotaion.Modify;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

public class SettingsFragment extends SuperiorFragment<SettingPresenter> implements View.OnClickListener, SettingContract.View {

    private static final String KEFU_URL = "https://reception.example/workspace/reception.html#service-details?id=18&deptId=18";

    @BindView(R.id.rl_about)
    RelativeLayout mRlAbout;
    @BindView(R.id.rl_logout)
    RelativeLayout mRlLogout;
    @BindView(R.id.logout_tv)
    TextView mLogoutTv;
    @BindView(R.id.rl_restart)
    RelativeLayout mRlRestart;
    @BindView(R.id.change_password_layout)
    protected RelativeLayout mChangePasswordLayout;
    @BindView(R.id.new_change_password_img)
    protected ImageView mNewChangePasswordImg;
    @BindView(R.id.viewHelpRedRot)
    protected ImageView mViewHelpRedRot;
    @BindView(R.id.viewHelpLayout)
    protected RelativeLayout mViewHelpLayout;
    @BindView(R.id.rl_lab)
    protected RelativeLayout mRlLab;

    @BindView(R.id.btn_feedback)
    protected RelativeLayout mBtnFeedback;

    @BindView(R.id.ll_setting_container)
    protected LinearLayout mContainer;


    /**
     * Detached copy of the stored menu config, replaced on each valid Realm change. The views
     * already built from the menu list are not rebuilt by that listener.
     */
    public MenuConfig mMenuConfig;
    private MenuManager mMenuManager;
    private List<Menu> mMenuList;

    /**
     * Live Realm object the listener is registered on; kept so onDestroyView removes the listener
     * from this same instance.
     */
    private MenuConfig mRealmConfig;
    private ArrayList<String> arrayList;

    /**
     * Copies the changed config out of Realm so mMenuConfig is a plain object that no longer
     * tracks Realm. An invalid object is ignored and the previous copy is kept.
     */
    private RealmChangeListener<MenuConfig> mChangeListener = new RealmChangeListener<MenuConfig>() {
        @Override
        public void onChange(MenuConfig menuConfig) {
            if (menuConfig.isValid()) {
                mMenuConfig = menuConfig.getRealm().copyFromRealm(menuConfig);
            }
        }
    };

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_settings;
    }

    @Override
    @Modify
    protected void renderViewTree() {
        // The back icon goes in the left slot; its click is handled by executeBtnLeftEvent.
        showTitleBar("设置", "", "", R.drawable.icon_back_new, 0);
        // initData must run first because initViews picks the layout from mMenuList, which
        // initData sets.
        initData();
        initViews();
    }


    private void initData(){
        mMenuManager = new MenuManager();
        mRealmConfig = mMenuManager.findMenuConfig();
        // With no stored config, mMenuList stays null and initViews falls back to the fixed rows.
        if (mRealmConfig != null) {
            mMenuConfig = mMenuManager.getRealm().copyFromRealm(mRealmConfig);
            mRealmConfig.addChangeListener(mChangeListener);
            // Taken from the copy, so the list is a snapshot of the config at this moment.
            mMenuList = mMenuConfig.getSettingMenus();
        }
    }


    private void initViews() {
        // On these devices, the logout row switches account instead, so its label changes and the
        // restart row is shown and wired.
        if (PhoneUtils.isObmDevice()) {
            mLogoutTv.setText(getResources().getString(R.string.change_account));
            mRlRestart.setVisibility(View.VISIBLE);
            mRlRestart.setOnClickListener(this);
        }
        mRlLogout.setOnClickListener(this);
        // The fixed rows get click handlers only when no setting menus are configured. With menus
        // present, those rows are left without handlers and the container is rebuilt from
        // mMenuList.
        if (mMenuList == null || mMenuList.isEmpty()) {
            mRlAbout.setOnClickListener(this);
            mViewHelpLayout.setOnClickListener(this);
            mRlLab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), UploadLogActivity.class));
                }
            });

            mChangePasswordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebviewActivity.startActivity(mActivity, "https://ams.example/pwd/reset", getString(R.string.change_password));
                    // 打开修改密码页后，隐藏小红点
                    BusinessCacheUtils.getInstance().setNewChangePassword(false);
                    // Re-reads the flag just cleared, so the dot goes from VISIBLE to GONE right
                    // away.
                    newChangePasswordImgDisplay();
                }
            });
            mBtnFeedback.setOnClickListener(new View.OnClickListener() {
                @StatisticsClick(eventId = "CLICK_FEEDBACK")
                @Override
                public void onClick(View v) {
                    mPresenter.startChat();
                }
            });
            // Sets the initial visibility of both red dots from the cached flags.
            newChangePasswordImgDisplay();
            helpRedDotImgDisplay();
        }else {
            updateSettingTab();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_about:
                // Only posts an event to LocalEventManager; this fragment opens no screen for the
                // about row itself.
                LocalEventManager.getInstance().postEvent(268435466, 1);
                break;
            case R.id.viewHelpLayout:
                // The flag is cleared before the refresh, so the dot hides now and stays hidden on
                // later visits.
                BusinessCacheUtils.getInstance().setPushHelp(false);
                helpRedDotImgDisplay();
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.rl_logout:
                if (PhoneUtils.isObmDevice()) {
                    // No confirmation on these devices. Local data is cleared only after the
                    // account logout reports success, and the account switch screen is opened
                    // after that cleanup.
                    AccountHelper.getInstance().logout(new AccountHelper.LogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            logoutProcessWorkPhone();
                            Intent intent = new Intent(getActivity(), SwitchActivityAccount.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    // requireNonNull throws if the fragment has no context. mPresenter is checked
                    // again inside the callback, which runs only when the user confirms.
                    GGDialog.showConfirmDialog(Objects.requireNonNull(getContext()), "确定退出？", new Runnable() {
                        @Override
                        public void run() {
                            if (mPresenter != null) {
                                mPresenter.logout();
                            }
                        }
                    });
                }
                break;
            case R.id.rl_restart:
                restartApp();
                break;
            default:
                break;
        }

    }

    private void restartApp() {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, SplashActivity.class);
            mActivity.startActivity(intent);
            // Killing the current process right after starting SplashActivity makes the app come
            // up in a new process. Nothing happens if mActivity is null.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Returns without clearing anything if the fragment is detached. Vendor login data, login type
     * and web cache are reset only for login type one. The login screen is started before the host activity
     * finishes.
     */
    @Override
    public void logoutProcess() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        DataVersionCacheUtils.getInstance().setDataMenuVersion(0);

        BusinessCacheUtils.getInstance().setEncryptionFactor(null);
        DataManager.getInstance().resetForAccountChange();
        NotificationUtil.getInstance().cancelAllNotifications();
        // Open activities are finished before the preferences reset. The login screen is then
        // started from the context captured above.
        ActivityCollector.finishAll();
        SharedPrefUtils.resetAll(context);
        BusinessCacheUtils.getInstance().setNewEmplUrl("");

        // isLoginTypeOne is read after SharedPrefUtils.resetAll, so it sees whatever
        // BusinessCacheUtils holds after that reset.
        if (BusinessCacheUtils.getInstance().isLoginTypeOne()) {
            BusinessCacheUtils.getInstance().saveVendorLogin(null);
            BusinessCacheUtils.getInstance().setCurrentLoginType(-1);
            CommonUtil.clearWebCache(context);
        }

        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        // The host is finished after LoginActivity is started, leaving the login screen in front.
        mActivity.finish();
    }


    /**
     * Same cleanup as logoutProcess, without the encryption factor reset and without opening the
     * login screen. The caller opens the account switch screen instead. Here the employee URL is
     * cleared before the preferences reset, the reverse of logoutProcess.
     */
    private void logoutProcessWorkPhone() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        DataVersionCacheUtils.getInstance().setDataMenuVersion(0);
        DataManager.getInstance().resetForAccountChange();
        NotificationUtil.getInstance().cancelAllNotifications();
        ActivityCollector.finishAll();
        BusinessCacheUtils.getInstance().setNewEmplUrl("");
        SharedPrefUtils.resetAll(context);
        if (BusinessCacheUtils.getInstance().isLoginTypeOne()) {
            BusinessCacheUtils.getInstance().saveVendorLogin(null);
            BusinessCacheUtils.getInstance().setCurrentLoginType(-1);
            CommonUtil.clearWebCache(context);
        }
    }


    /**
     * The change-password dot is shown only while the cached flag is true.
     */
    private void newChangePasswordImgDisplay() {
        boolean showRedDot = BusinessCacheUtils.getInstance().isNewChangePassword();
        mNewChangePasswordImg.setVisibility(showRedDot ? View.VISIBLE : View.GONE);
    }

    /**
     * The help dot is shown only while the cached push-help flag is true.
     */
    private void helpRedDotImgDisplay() {
        boolean showRedDot = BusinessCacheUtils.getInstance().isPushHelp();
        mViewHelpRedRot.setVisibility(showRedDot ? View.VISIBLE : View.GONE);
    }


    @Override
    public void goToChat() {
        // Opens KEFU_URL in WebviewActivity, then applies the enter animations to the host
        // activity's transition.
        WebviewActivity.startActivity(mContext,KEFU_URL,"呱呱");
        mActivity.overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
    }

    @Override
    protected void executeBtnLeftEvent() {
        // Forwards the title bar's back button to the host only while the fragment is attached.
        if (getActivity() != null) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed only from a valid object. Without removal, it would keep
        // replacing mMenuConfig after the view is gone.
        if (mRealmConfig != null && mRealmConfig.isValid()) {
            mRealmConfig.removeChangeListener(mChangeListener);
        }
        super.onDestroyView();
    }

    // 按 groupCode 分组展示设置菜单
    private void updateSettingTab() {
        // mContainer is null once the view bindings have been cleared.
        if (mContainer == null) {
            return;
        }
        // Earlier rows are removed so that repeated calls don't stack duplicate groups.
        mContainer.removeAllViews();

        arrayList = new ArrayList<>();

        LinearLayout.LayoutParams p = null;
        LinearLayout linearLayout = null;

        for (Menu menu : mMenuList) {
            arrayList.add(menu.getGroupCode());
        }

        // LinkedHashSet drops duplicate group codes but keeps first-seen order. For example, codes
        // [A, B, A, C] give blocks A, B, C, and block A holds both A items.
        LinkedHashSet<String> set = new LinkedHashSet<>(arrayList);

        for (String gropCode : set) {
            linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 20 px top margin (setMargins takes pixels) separates each group block from the
            // one above.
            p.setMargins(0, 20, 0, 0);
            linearLayout.setLayoutParams(p);
            // The whole list is scanned once per group, so items keep their list order within a
            // block and the cost is groups × items.
            for (int i = 0; i < mMenuList.size(); i++) {
                Menu menu = mMenuList.get(i);
                if (menu.getGroupCode().equals(gropCode)) {
                    SettingItemLayout settingItemLayout = new SettingItemLayout(getActivity());
                    settingItemLayout.setMenu(menu);
                    linearLayout.addView(settingItemLayout);
                }
            }

            mContainer.addView(linearLayout);
        }
    }
}
