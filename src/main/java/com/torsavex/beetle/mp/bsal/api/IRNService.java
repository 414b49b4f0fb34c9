/*
 * Declares how React Native is exposed: setup, building a fragment for a module path, adding view
 * managers one at a time or as a list, setting and reading OkHttp interceptors, and opening a
 * debug page.
 */
package com.torsavex.beetle.mp.bsal.api;

import androidx.fragment.app.Fragment;

import com.torsavex.galaxy.common.base.Service;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

/**
 * 用于暴露React Native给外部使用
 */
public interface IRNService extends Service {

    void init();

    List<ViewManager> getRNViewManagers();

    Fragment generateRNFragment(String modulePath, boolean isDebug);

    void addRnViewManager(ViewManager viewManager);

    void addRnViewManager(List<ViewManager> viewManagers);

    void setNetworkInterceptors(List<okhttp3.Interceptor> rnNetworkInterceptors);

    List<okhttp3.Interceptor> getNetworkInterceptors();

    void openRNDebugPage();
}
