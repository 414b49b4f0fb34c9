/*
 * Base activity for React Native pages. On creation it drops any saved state, sets the keyboard
 * mode and a translucent status bar, and registers with the JS error manager and the event bus;
 * onDestroy undoes both registrations. initData hands off to the subclass's createRnFragment.
 * showFragment reads the launch extras into fields, builds a NormalReactFragment from them and
 * places it in the main container. bundleName and forbidBack are shared by the back-key handling,
 * the JS error callback and the monitoring data from getPageData.
 */
package com.torsavex.beetle.mp.brl.rn.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.torsavex.awesome.utils.android.StatusBarUtil;
import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleManager;
import com.torsavex.beetle.mp.brl.rn.base.manager.GRNInstanceManager;
import com.torsavex.beetle.mp.brl.rn.base.manager.JSExceptionHandlerManager;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.torsavex.beetle.mp.brl.rn.biz.event.EventConstants;
import com.torsavex.beetle.mp.bsal.api.ITrackingMonitorService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.beetle.mp.cbl.common.base.GZBaseActivity;
import com.torsavex.galaxy.common.base.Common;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class GRNBaseActivity extends GZBaseActivity implements DefaultHardwareBackBtnHandler, JSExceptionHandlerManager.RnPageErrorListener, NormalReactFragment.OnErrorListener {

    private String TAG = getClass().getSimpleName();

    protected NormalReactFragment normalReactFragment;

    protected String bundleName = ""; //业务bundle

    protected String componentName = "main"; //入口组件名，默认为main

    protected String viewName = ""; //页面名称

    protected String paramsStr = ""; //其他参数

    protected String pMti = ""; //链路跟踪参数

    /**
     * Becomes true only when the RN_IS_WINDOW extra equals "1", and is passed to the fragment as a
     * boolean.
     */
    protected boolean isWindow = false;

    protected String containerType = "";//容器类型

    /**
     * 禁止左滑返回
     */
    protected boolean forbidBack;

    /**
     * Builds the monitoring fields from the current field values. currentRnBundleVersion is empty
     * when GRNBundleManager has no info for bundleName. Each call returns a new map, so callers
     * may add keys to it.
     */
    protected HashMap<String, String> getPageData() {
        GRNBundleInfo grnBundleInfo = GRNBundleManager.getInstance().get(bundleName);
        HashMap<String, String> map = new HashMap<>();
        map.put("bundleName", bundleName);
        map.put("componentName", componentName);
        map.put("viewName", viewName);
        map.put("paramsStr", paramsStr);
        map.put("currentRnBundleVersion", grnBundleInfo != null ? grnBundleInfo.getLoadedLunaPackageVersion() : "");
        return map;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Creating the fragment is left to the subclass and runs after the base class has set up
        // its data.
        createRnFragment();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when JS does not consume a back press; it runs the default
        // activity back handling.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 清空保存的状态，不做恢复
        if (savedInstanceState != null) {
            // Clearing and nulling the bundle before super.onCreate means the framework gets no
            // state to restore, so the page is rebuilt from the intent each time.
            savedInstanceState.clear();
            savedInstanceState = null;
        }
        super.onCreate(savedInstanceState);
        try {
            // On API 30 and above the window is not resized for the keyboard, while older versions
            // resize it. An exception here is only printed, so creation carries on.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }else{
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onError receives the failing bundle's name and does its own matching. This registration
        // and the event bus one are removed in onDestroy.
        JSExceptionHandlerManager.addRnPageErrorListener(this);

        EventBusService.getInstance().register(this);

        StatusBarUtil.setTranslucentActivity(this);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusService.getInstance().unregister(this);
        JSExceptionHandlerManager.removeRnPageErrorListener(this);
    }

    @Override
    public void onError(String jsBundleName, String error) {

      Log.e("zjy", "activity-jsBundleName" + jsBundleName);
      Log.e("zjy", "fragment-bundleName" + bundleName);
      // A JS error in this page's own bundle lifts the back block, so a user on the error page can
      // leave. Errors from other bundles leave forbidBack unchanged.
      if (bundleName.equals(jsBundleName)) {
        forbidBack = false;
      }
        // The error is reported on every call, whether or not the bundle matches. errorMsg is
        // added to the page data only when the message is non-empty.
        Map<String, String> data = new HashMap<>();
        data.putAll(getPageData());
        if (!TextUtils.isEmpty(error)) {
            data.put("errorMsg", error);
        }
        Common.getService(ITrackingMonitorService.class).reportMonitor("2025032502", "rnJsError", data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When back is allowed the normal back press runs. When back is forbidden and an
                // instance exists for bundleName, a BACK_PRESSED event with an empty map goes to
                // JS so the page decides. The key is consumed in every back case, so with back
                // forbidden and no instance the press does nothing.
                if (!forbidBack) {
                    onBackPressed();
                } else if (GRNInstanceManager.get(bundleName) != null) {
                    // 禁止返回时交给RN页面处理
                    GRNInstanceManager.commonSendEvent(GRNInstanceManager.get(bundleName), EventConstants.BACK_PRESSED.getEventName(), Arguments.createMap());
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reads the launch extras into fields, using "main" when the component name is empty and
     * getDefaultBundleName() when the bundle name is empty. Example: extras with no bundleName and
     * forbidGestureBack "1" give bundleName = getDefaultBundleName() and forbidBack = true. When
     * getIntent() is null the fields keep their defaults.
     */
    protected void showFragment(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent != null) {
            componentName = intent.getStringExtra(RNConstants.Params.RN_COMPONENT_NAME);
            componentName = TextUtils.isEmpty(componentName) ? "main" : componentName;
            viewName = intent.getStringExtra(RNConstants.Params.RN_VIEW_NAME);
            paramsStr = intent.getStringExtra(RNConstants.Params.RN_PARAMS_STR);
            pMti = intent.getStringExtra(RNConstants.Params.RN_P_MTI);
            forbidBack = "1".equals(intent.getStringExtra(RNConstants.Params.RN_DISABLE_CLOSE_GESTURE));
            isWindow = "1".equals(intent.getStringExtra(RNConstants.Params.RN_IS_WINDOW));
            containerType = intent.getStringExtra(RNConstants.Params.RN_CONTAINER_TYPE);

            bundleName = intent.getStringExtra(RNConstants.Params.RN_BUNDLE_NAME);
            bundleName = TextUtils.isEmpty(bundleName) ? getDefaultBundleName() : bundleName;
            Log.e("rn_test", getDefaultBundleName() + ", " + bundleName);

        }

        Bundle bundle = new Bundle();
        bundle.putString(RNConstants.Params.RN_VIEW_NAME, viewName);
        bundle.putString(RNConstants.Params.RN_PARAMS_STR, paramsStr);
        bundle.putString(RNConstants.Params.RN_P_MTI, pMti);
        bundle.putBoolean(RNConstants.Params.RN_IS_WINDOW, isWindow);
        bundle.putString(RNConstants.Params.RN_CONTAINER_TYPE, containerType);
        // Saved state is merged last, so its keys override the values put above.
        if (savedInstanceState != null) {
            bundle.putAll(savedInstanceState);
        }

        // The fragment's error callbacks come back to this activity, and replace removes any
        // fragment already in the main container.
        normalReactFragment = ReactNativeFragmentGenerator.generateNormalFragment(bundleName,
                componentName, viewName, paramsStr, bundle);
        normalReactFragment.setOnErrorListener(this);
        //以Activity包裹类型直接显示加载出来的fragment
        getSupportFragmentManager().beginTransaction().replace(getMainContainerId(), normalReactFragment).commit();
    }


    public abstract String getDefaultBundleName();

    public abstract void createRnFragment();

}
