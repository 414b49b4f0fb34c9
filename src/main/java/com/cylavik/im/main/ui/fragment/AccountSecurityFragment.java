/*
 * Shows the account and security settings screen. When the view tree is rendered, it sets the
 * title bar, then initData reads the menu config from Realm through MenuManager. It keeps an
 * unmanaged copy, attaches a listener that refreshes that copy, and looks for the settings menu
 * whose target is "id_tab_account_security". initViews then picks one of two layouts. If that
 * submenu is missing or empty, the two fixed rows from the layout get click handlers. Otherwise
 * the container is rebuilt from the submenu, grouped by group code. onDestroyView detaches the
 * listener again.
 */
package com.cylavik.im.main.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.realm.manager.MenuManager;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.newVersion.realm.model.MenuConfig;
import com.cylavik.im.main.newVersion.view.NewSettingItemLayout;
import com.cylavik.im.main.presenter.fragment.AccountSecurityPresenter;
import com.cylavik.im.main.ui.activity.SecuritySettingsActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class AccountSecurityFragment extends SuperiorFragment<AccountSecurityPresenter> {
    @BindView(R.id.change_password_layout)
    protected LinearLayout mChangePasswordLayout;

    @BindView(R.id.security_settings_layout)
    protected LinearLayout mSecuritySettingsLayout;

    @BindView(R.id.ll_setting_container)
    protected LinearLayout mContainer;
    private List<Menu> mMenuList;
    private List<Menu> mSecurityMenuList;
    private MenuConfig mRealmConfig;
    public MenuConfig mMenuConfig;
    private MenuManager mMenuManager;
    private ArrayList<String> arrayList; //存储GroupName列表

    /**
     * Fires when the managed MenuConfig changes. It replaces mMenuConfig with a fresh unmanaged
     * copy, but only while the managed object is still valid.
     */
    private RealmChangeListener<MenuConfig> mChangeListener = new RealmChangeListener<MenuConfig>() {
        @Override
        public void onChange(MenuConfig menuConfig) {
            if (menuConfig.isValid()) {
                mMenuConfig = menuConfig.getRealm()
                        .copyFromRealm(menuConfig);
            }
        }
    };

    public static AccountSecurityFragment newInstance(){
        AccountSecurityFragment fragment = new AccountSecurityFragment();
        return fragment;
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_account_security;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        showTitleBar("账户与安全","","",R.drawable.icon_back_new,0);

        // initData must run first, because initViews chooses its branch from the mSecurityMenuList
        // that initData fills.
        initData();
        initViews();
     }


	private void initData() {
        mMenuManager = new MenuManager();
        mRealmConfig = mMenuManager.findMenuConfig();
        if (mRealmConfig !=null){
            // Menus are read from this unmanaged copy. The managed mRealmConfig is kept only so
            // the listener can be attached now and removed in onDestroyView.
            mMenuConfig = mMenuManager.getRealm().copyFromRealm(mRealmConfig);
            mRealmConfig.addChangeListener(mChangeListener);

            mMenuList = mMenuConfig.getSettingMenus();
            if (mMenuList != null && mMenuList.size() > 0){
                for (Menu menu : mMenuList) {
                    if (menu == null){
                        continue;
                    }
                    // The first non-null menu with this target wins, and the break ignores any
                    // later matches. If nothing matches, mSecurityMenuList stays null.
                    if ("id_tab_account_security".equals(menu.getTarget())){
                        mSecurityMenuList = menu.getMenus();
                        break;
                    }
                }
            }
        }
	}

    private void initViews() {
        // A null or empty submenu falls back to the two static rows, and the container is left as
        // inflated.
        if (mSecurityMenuList == null || mSecurityMenuList.isEmpty()){
            mSecuritySettingsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 锁屏密码启用/修改/停用
                    if (TextUtils.isEmpty(PinVerifyHelper.getInstance().getPinPassword())){
                        PinVerifyHelper.getInstance().openPinSettings(mActivity, null, null);
                    } else {
                        SecuritySettingsActivity.startActivity(mActivity);
                    }
                }
            });

            mChangePasswordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebviewActivity.startActivity(mActivity, "https://ams.example/pwd/reset", getString(R.string.change_password));
                    // Clears the cached new-password flag once the change page has been opened.
                    BusinessCacheUtils.getInstance().setNewChangePassword(false);
                }
            });
        }else {
            updateSettingTab();
        }
    }

    private void updateSettingTab() {
        if (mContainer == null) return;
        mContainer.removeAllViews();
        // Group codes are collected in list order. For codes A, B, A, C, the LinkedHashSet yields
        // A, B, C in first-seen order, so three group layouts are built, and the A layout holds
        // both A items in their list order.
        arrayList = new ArrayList<>();
        for (Menu menu : mSecurityMenuList) {
            arrayList.add(menu.getGroupCode());
        }
        int i = 0;
        for (String groupName : new LinkedHashSet<>(arrayList)) {
            final LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first group gets an 8dp top margin and each later group 15dp, converted to
            // pixels for the current screen.
            if (i == 0) {
                params.setMargins(0, ScreenUtil.getInstance().dpToPx(8), 0, 0);
            } else {
                params.setMargins(0, ScreenUtil.getInstance().dpToPx(15), 0, 0);
            }
            linearLayout.setLayoutParams(params);
            i++;
            // The whole list is scanned once per group, so the work is groups times items.
            for (int j = 0; j < mSecurityMenuList.size(); j++) {
                if (mSecurityMenuList.get(j).getGroupCode().equals(groupName)) {
                    NewSettingItemLayout settingItemLayout = new NewSettingItemLayout(getActivity());
                    settingItemLayout.setMenu(mSecurityMenuList.get(j));
                    linearLayout.addView(settingItemLayout);
                }
            }
            mContainer.addView(linearLayout);
        }
    }

    @Override
    public void onDestroyView() {
        // A null mRealmConfig means no config was found and no listener was attached. The listener
        // is removed only while the managed object is still valid.
        if (mRealmConfig != null && mRealmConfig.isValid()) {
            mRealmConfig.removeChangeListener(mChangeListener);
        }
        super.onDestroyView();
    }

    /**
     * The left title-bar button acts as back, but only while the fragment is attached to an
     * activity.
     */
    @Override
    protected void executeBtnLeftEvent() {
        // 返回
        if (getActivity() != null){
            (mActivity).onBackPressed();
        }
    }
}
