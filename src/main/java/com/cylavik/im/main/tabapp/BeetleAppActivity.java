/*
 * Hosts a routed tab home page. initData sets the global config with the client app id from the
 * launching intent, then shows the home fragment and applies any tab request. The back control
 * resets the config to a fixed id 39 before closing. Pressing system back twice within 1.5 seconds
 * finishes every activity tracked by ActivityHelper, and later intents only change the tab.
 */
package com.cylavik.im.main.tabapp;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.torsavex.awesome.utils.android.StatusBarUtil;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsl.base.ActivityHelper;
import com.torsavex.beetle.mp.bsl.utils.ScreenUtils;
import com.torsavex.beetle.mp.cbl.common.base.GZBaseActivity;
import com.torsavex.beetle.mp.cbl.tab.TabHomeFragment;
import com.torsavex.galaxy.common.base.Common;
import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;

public class BeetleAppActivity extends GZBaseActivity {

    private TabHomeFragment tabHomeFragment;
    /**
     * Starting 1500 ms in the past means the first back press counts as a first press and only
     * records its time.
     */
    private long mLastBackTime = System.currentTimeMillis() - 1500L;

    private String appId;

    @Override
    protected int getMainContainerId() {
        return R.id.main_container;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The intent must carry the id as a numeric string under "BEETLEAPP". A missing or
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        appId = getIntent().getStringExtra("BEETLEAPP");
        Common.getService(IGlobalService.class).initGlobalConfig(new IGlobalService.GlobalConfig.Builder()
                .setBaseUrl("com.cylavik.im.main")
                .setDebugMode(false)
                .setH5Url("guagua")
                .setClientAppId(Integer.valueOf(appId))
                .setPageUrl("guagua")
                .setExtraInfo("guagua")
                .build());
        showHomeFragment();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.activity_beetle_app);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        ((FrameLayout)findViewById(R.id.fl_content)).setPadding(0, 0, 0, ScreenUtils.dpToPx(5));
        int statuesbar = SystemBarStyleCompat.getStatusBarHeight(this);
        View view = findViewById(R.id.btn_left);
        // Top padding equal to the status bar height keeps the button clear of the bar, which
        // preHandle makes translucent.
        view.setPadding(0, statuesbar, 0, 0);
        view.setOnClickListener(v -> {
            Common.getService(IGlobalService.class).initGlobalConfig(new IGlobalService.GlobalConfig.Builder()
                    .setBaseUrl("com.cylavik.im.main")
                    .setDebugMode(false)
                    .setH5Url("guagua")
                    .setClientAppId(39)
                    .setPageUrl("guagua")
                    .setExtraInfo("guagua")
                    .build());
            finish();
        });
    }

    private void showHomeFragment() {
        tabHomeFragment = (TabHomeFragment)Common.getService(IRouterService.class).openPage("/tab/home");
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, tabHomeFragment).commit();
        handleOpenApiIntent();
    }

    private void handleOpenApiIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing "tab" extra gives -1, which means no tab switch. "url" may be null and is
        // passed on as is.
        int tabIndex = intent.getIntExtra("tab", -1);
        String tabRouter = intent.getStringExtra("url");
        if (tabHomeFragment != null && tabIndex != -1) {
            tabHomeFragment.setCurrentTab(tabIndex, tabRouter);
        }
    }

    @Override
    public boolean onBackPressedImpl() {
        // Example: a press at t=10000 records the time. Another press at t=11000 falls within 1500
        // ms and finishes all activities, while a press at t=12000 only records a new time. Both
        // branches return true.
        if (mLastBackTime + 1500L < System.currentTimeMillis()) {
            mLastBackTime = System.currentTimeMillis();
            return true;
        } else {
            ActivityHelper.getInstance().finishAll();
            return true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that handleOpenApiIntent reads the new extras. The client app
        // id set in initData is not applied again.
        setIntent(intent);
        handleOpenApiIntent();
    }

    @Override
    protected void preHandle() {
        super.preHandle();
        StatusBarUtil.setTranslucentActivity(this);
    }
}
