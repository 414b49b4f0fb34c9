/*
 * Debug settings screen that routes each tapped view id to a global service, a router page, a
 * sample push payload or a sub-fragment. The launching intent's isPublic extra chooses one of two
 * modes. A value of "1" shows only the public diagnostic container; anything else shows the
 * internal test container. The title, the perform-dialog flag and the logout button's visibility
 * are set once in initViews from global config, shared preferences and login state.
 */
package com.torsavex.beetle.mp.etl.developer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.awesome.utils.android.StatusBarUtil;
import com.torsavex.beetle.mp.bsal.api.IDeveloperService;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IRNService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsal.api.IToolsService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.beetle.mp.bsl.base.SharePreferenceManager;
import com.torsavex.beetle.mp.bsl.base.ui.SimpleDialog;
import com.torsavex.beetle.mp.bsl.router.util.PushUtil;
import com.torsavex.beetle.mp.cbl.common.base.GZBaseActivity;
import com.torsavex.beetle.mp.etl.developer.databinding.MpActivitySettingDebugBinding;
import com.torsavex.beetle.mp.etl.developer.databinding.MpDebugPageTitleLayoutBinding;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.mvvm.view.ExpandFragment;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/beetle_debug/page")
public class SettingDebugActivity extends GZBaseActivity implements View.OnClickListener {

    private MpActivitySettingDebugBinding mSettingBinding;
    private MpDebugPageTitleLayoutBinding mTitleLayoutBinding;
    /**
     * Read from the "settings_debug_show_jzd_perform" preference at start and passed to the layout
     * binding.
     */
    private boolean mShowPerformDialog;



    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.mp_activity_setting_debug);
        StatusBarUtil.setTranslucentActivity(this);
        // This binding supplies every view reference used below and routes the layout's clicks to
        // onClick.
        mSettingBinding = DataBindingUtil.setContentView(this, R.layout.mp_activity_setting_debug);
        mSettingBinding.setOnClickListener(this);
        // The title bar is a separate binding over the included layout's root, so its back button
        // also reaches onClick.
        mTitleLayoutBinding = DataBindingUtil.bind(mSettingBinding.titleLayout.getRoot());
        mTitleLayoutBinding.setOnClickListener(this);
        int currentEnvno = Common.getService(IGlobalService.class).getGlobalConfig().getAppType();
        // For app type 3 the title reads "测试调试(3)". showPublic may later replace it with the
        // public-mode title.
        mTitleLayoutBinding.setTitle("测试调试(" + currentEnvno + ")");
        mShowPerformDialog = SharePreferenceManager.getInstance(this).getBoolean("settings_debug_show_jzd_perform");
        mSettingBinding.setShowPerformDialog(mShowPerformDialog);
        // Logout is offered only to a logged-in user.
        if (Common.getService(IUserService.class).getUserInfo().isLogin()) {
            mSettingBinding.exit.setVisibility(View.VISIBLE);
        } else {
            mSettingBinding.exit.setVisibility(View.GONE);
        }
        // The mode is applied last because it needs both bindings to exist.
        showPublic();
    }

    @Override
    protected int getSubContainerId() {
        // Overrides the base activity's hook with the sub_container view id.
        return R.id.sub_container;
    }

    @Override
    public void onClick(View view) {
        // Every clickable view in both bindings shares this handler. An id not listed here has no
        // effect.
        int id = view.getId();
        if (id == R.id.btn_title_back) {
            finish();
        } else if (id == R.id.environment_setting) {
            performHostChangedClick();
        } else if (id == R.id.device_info) {
            performDeviceInfoClick();
        } else if (id == R.id.web_debug) {
            WebDebugActivity.startWebDebugActivity(this);
        } else if (id == R.id.open_tab) {
            // The four push buttons each build a JSON payload whose action field names the
            // behaviour (openTab, openWebview, showNotification, showPushDialog). Each passes its
            // payload to PushUtil.openPushMessage with a fixed title and content.
            String data = "{\"action\":\"openTab\",\"params\":{\"url\":\"https://www.company.example?hideTitlebar" +
                    "=1&showLoading=1\",\"tabAlias\":\"sale\"}}";
            PushUtil.openPushMessage(this, data, "通知title", "通知content");
        } else if (id == R.id.open_webview) {
            String data = "{\"action\":\"openWebview\",\"params\":{\"url\":\"https://www.company.example?hideTitlebar" +
                    "=1&showLoading=1\",\"tabAlias\":\"sale\"}}";
            PushUtil.openPushMessage(this, data, "通知title", "通知content");
        } else if (id == R.id.show_notification) {
            String data = "{\"action\":\"showNotification\",\"params\":{\"soundType\":1," +
                    "\"url\":\"exampleapp://router/app/openTab?tabAlias=sale&url=https%3A%2F%2Fwww.company.example%3FhideTitlebar%3D1%26showLoading%3D1\"}}";
            PushUtil.openPushMessage(this, data, "通知title", "通知content");
        } else if (id == R.id.show_push_dialog) {
            String data = "{\"action\":\"showPushDialog\",\"params\":{\"soundType\":1,\"message\":\"您的拆解" +
                    "申请已批准 ，请您尽快提报方案。如有问题请与审核人员联系\",\"title\":\"审核结果通知\",\"sureText\":\"查看驳回" +
                    "原因\",\"sureUrl\":\"https://app.company.example\",\"enableTTS\":\"1\"}}";
            PushUtil.openPushMessage(this, data, "通知title", "通知content");
        } else if (id == R.id.rn_info) {
            Common.getService(IRNService.class).openRNDebugPage();
        } else if (id == R.id.tv_flutter_boost) {
            Map<String, Object> params = new HashMap<>();
            params.put("data", "value2");
            Common.getService(IRouterService.class).openFlutterPage(this, "/", null);
        } else if (id == R.id.tv_open_inner_debug) {
            // Prefixes the route with the app type, so app type 3 opens "/3/beetle_debug/page".
            Common.getService(IRouterService.class).openPage("/" + Common.getService(IGlobalService.class).getGlobalConfig().getAppType() + "/beetle_debug/page");
        } else if (id == R.id.cookie_info) {
            // The cookie domain follows the environment: one for test, one for pre, and the
            // production domain otherwise.
            String cookie = "";
            if (Common.getService(IDeveloperService.class).isTest()) {
                cookie = android.webkit.CookieManager.getInstance().getCookie(".company-cloud.example");
            } else if (Common.getService(IDeveloperService.class).isPre()) {
                cookie = android.webkit.CookieManager.getInstance().getCookie(".company-apps.example");
            } else {
                cookie = android.webkit.CookieManager.getInstance().getCookie(".company.example");
            }
            new SimpleDialog.Builder(this)
                    .setDialogType(1)
                    .setTitle("Cookie")
                    .setMessage(cookie)
                    .setPositiveButton("好的", dialogView -> {
                    })
                    .show()
                    .show();
        } else if (id == R.id.exit) {
            new SimpleDialog.Builder(this)
                    .setDialogType(2)
                    .setMessage("确定要退出登录吗？")
                    .setPositiveButton("确定", dialogView -> {
                        // Logout is followed at once by a login request for the current app type,
                        // started from this activity.
                        Common.getService(IUserService.class).logout();
                        Common.getService(IUserService.class).login(Common.getService(IGlobalService.class).getGlobalConfig().getAppType(), this);
                    })
                    .setNegativeButton("取消", null)
                    .show()
                    .show();
        } else if (id == R.id.push_refresh_web) {
            String schema = Common.getService(IGlobalService.class).getGlobalConfig().getScheme();
            Common.getService(IRouterService.class).openPageByUrl(this, schema + "://router/app/refreshWeb?key1=value1&key2=value2", "");
        } else if (id == R.id.audio_restore) {
            // Only posts the event. Any restoring is done by subscribers on the event bus.
            EventBusService.getInstance().post(new IDeveloperService.DebugAudioRestoreEvent());
        } else if (id == R.id.clear_cache) {
            Common.getService(IToolsService.class).clearAllCache(this);
        } else if (id == R.id.ping_tool) {
            String schema = Common.getService(IGlobalService.class).getGlobalConfig().getScheme();
            // Reaches PingTestActivity through its "/beetle_debug/ping" route, using the app's URL
            // scheme.
            Common.getService(IRouterService.class).openPageByUrl(this, schema + "://router/beetle_debug/ping", "");
        } else if (id == R.id.get_device_info) {
            performGetDeviceInfoClick();
        } else if (id == R.id.saas_sdk) {
            Common.getService(IRouterService.class).openPage("/saas/inputTest");
        } else if (id == R.id.wxwork_share) {
            Common.getService(IRouterService.class).openPage("/beetle_debug/wxWork");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        showPublic();
        super.onNewIntent(intent);
    }

    /**
     * A null intent leaves both containers as the layout inflated them.
     */
    public void showPublic() {
        final Intent intent = getIntent();
        if (intent != null) {
            String str = intent.getStringExtra("isPublic");
            if ("1".equals(str)) {//公共诊断工具
                mSettingBinding.internalContainer.setVisibility(View.GONE);
                mSettingBinding.publicContainer.setVisibility(View.VISIBLE);
                mTitleLayoutBinding.setTitle("诊断工具");
            } else {//内部测试调试
                mSettingBinding.internalContainer.setVisibility(View.VISIBLE);
                mSettingBinding.publicContainer.setVisibility(View.GONE);
            }
        }
    }

    private void performHostChangedClick() {
        // Each sub-page is wrapped in ExpandFragment and added with a null tag.
        addSubFragment(null, ExpandFragment.newFragment(this, HostChangeFragment.class));
    }

    private void performDeviceInfoClick() {
        addSubFragment(null, ExpandFragment.newFragment(this, DeviceInfoFragment.class));
    }

    private void performGetDeviceInfoClick() {
        addSubFragment(null, ExpandFragment.newFragment(this, GetDeviceInfoFragment.class));
    }

}
