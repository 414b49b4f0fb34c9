/*
 * Turns a page URL into a React Native fragment, keeps shared lists of network interceptors and
 * view managers, and boots the RN host and offline service in init. A lazily created singleton
 * backs both getInstance and initialize, so callers reaching the service through either share the
 * same lists. generateRNFragment reads query parameters, fills in defaults, packs them into launch
 * options and hands them to ReactNativeFragmentGenerator.
 */
package com.torsavex.beetle.mp.brl.rn.biz;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IRNService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;
import com.torsavex.galaxy.common.base.Singleton;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;

@AutoRegister
@Target
public class ReactServiceImpl implements IRNService {
    public static final String NAME = "IRNService";
    /**
     * create supplies the single instance that INSTANCE.get returns to getInstance and initialize.
     */
    private static final Singleton<ReactServiceImpl> INSTANCE = new Singleton<ReactServiceImpl>() {
        @Override
        protected ReactServiceImpl create() {
            return new ReactServiceImpl();
        }
    };
    /**
     * getNetworkInterceptors returns this same live list, so holders see later
     * setNetworkInterceptors changes.
     */
    private List<Interceptor> mInterceptors = Collections.synchronizedList(new ArrayList<Interceptor>());
    /**
     * getRNViewManagers hands out this list itself; both addRnViewManager overloads append to it
     * and keep duplicates.
     */
    private final List<ViewManager> viewManagers = new ArrayList<>();

    public static ReactServiceImpl getInstance() {
        return INSTANCE.get();
    }

    @Override
    public void addRnViewManager(List<ViewManager> viewManagers) {
        // An empty list leaves the registered managers unchanged.
        if (EmptyUtil.isEmpty(viewManagers)) {
            return;
        }
        this.viewManagers.addAll(viewManagers);
    }

    @Override
    public Fragment generateRNFragment(String url, boolean isTabFragment) {
        Fragment fragment;
        try {
            Uri uri = Uri.parse(url.replace("#", ""));
            String componentName = uri.getQueryParameter("componentName");
            if (TextUtils.isEmpty(componentName)) {
                componentName = "main";//默认值
            }
            String viewName = uri.getQueryParameter("viewName");
            String paramsStr = uri.getQueryParameter("paramsStr");
            String pmtiToRN = uri.getQueryParameter("pmti");
            // Absent isWindow yields false; Android also reads "false" and "0" as false and any
            // other value as true.
            boolean isWindowMode = uri.getBooleanQueryParameter("isWindow", false);
            String containerType = uri.getQueryParameter("containerType");
            String bundleName = uri.getQueryParameter("bundleName");
            // Without a bundleName in the URL, the global config default is used, the same source
            // as ReactNativeFragmentActivity.getDefaultBundleName.
            if (TextUtils.isEmpty(bundleName)) {
                bundleName = Common.getService(IGlobalService.class).getGlobalConfig().getDefaultBundleName();
                Log.e("rn_test", "-1- bundleName=" + bundleName);
            }
            // viewName and paramsStr go into the launch options and are also passed separately, so
            // the fragment holds them twice.
            Bundle inputBundle = new Bundle();
            inputBundle.putString("viewName", viewName);
            inputBundle.putString("paramsStr", paramsStr);
            inputBundle.putString("pmti", pmtiToRN);
            inputBundle.putBoolean("isWindow", isWindowMode);
            inputBundle.putString("containerType", containerType);
            inputBundle.putBoolean("isTab", isTabFragment);
            fragment = ReactNativeFragmentGenerator.generateNormalFragment(bundleName, componentName, viewName, paramsStr, inputBundle);
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }
        return fragment;
    }

    @Override
    public String getGroup() {
        return "default";
    }

    @Override
    public List<Interceptor> getNetworkInterceptors() {
        return mInterceptors;
    }

    @Override
    public List<ViewManager> getRNViewManagers() {
        return viewManagers;
    }

    @Override
    public void init() {
        CHDReactNativeHostHolder.setUpHost(Common.getInstance().getApplication(), false);
        GRNOfflineService.init(Common.getInstance().getApplication());
    }

    @Override
    public Service initialize() {
        // Returns the shared singleton, not this, so the registry and getInstance give the same
        // object.
        return INSTANCE.get();
    }

    @Override
    public void openRNDebugPage() {
        Common.getService(IRouterService.class).openPage("/rn/debug");
    }

    @Override
    public void setNetworkInterceptors(List<Interceptor> interceptors) {
        // Clearing first makes this a replacement rather than an append; an empty argument leaves
        // the list empty.
        mInterceptors.clear();
        if (!CollectionUtil.isListEmpty(interceptors)) {
            mInterceptors.addAll(interceptors);
        }
    }

    @Override
    public void addRnViewManager(ViewManager viewManager) {
        if (viewManager != null) {
            viewManagers.add(viewManager);
        }
    }
}
