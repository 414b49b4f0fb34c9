/*
 * Sets up the offline package cache with an application. It installs the monitor callback, builds
 * the cache config, and forwards app foreground and background switches to the cache.
 */
package com.torsavex.beetle.mp.brl.rn.biz;

import android.app.Application;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.rncache.Config;
import com.torsavex.awesome.rncache.WVCache;
import com.torsavex.awesome.utils.android.PackageUtil;
import com.torsavex.beetle.mp.brl.rn.base.GRNOfflineCallback;
import com.torsavex.beetle.mp.brl.rn.biz.interceptor.ApiEventListenerFactory;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsl.base.ActivityHelper;
import com.torsavex.beetle.mp.bsl.base.SharePreferenceManager;
import com.torsavex.galaxy.common.base.Common;

public class GRNOfflineService {
  /**
   * Shared-preference key for the cache's static mode. It is read only inside init, so a change
   * takes effect on the next init.
   */
  public static final String SP_RN_STATIC_MODE = "rn_static_mode";


  /**
   * 初始化离线包缓存
   */
  public static void init(Application application) {
    // The monitor callback is installed before init is called with the config.
    WVCache.getInstance().setMonitorCallback(new GRNMonitorCallback());
    // The config takes the environment from the global config, the device id, debug off, static
    // mode from SP_RN_STATIC_MODE (default false), the app version name and a timeout of 1000. It
    // also carries the API event listener, the offline callback and the preload callback.
    WVCache.getInstance().init(new Config.Builder(application).env(Common.getService(IGlobalService.class).getGlobalConfig().getEnv())
            .deviceId(DeviceInfoManager.getInstance().getDeviceId()).debug(false)
            .staticMode(SharePreferenceManager.getInstance(application).getBooleanWithDefault(SP_RN_STATIC_MODE, false)).appVersion(PackageUtil.getVersionName()).timeout(1000L)
            .eventListenerFactory(new ApiEventListenerFactory()).offlineCallback(new GRNOfflineCallback())
            .bundlePreloadCallback(new GRNPreloadCallback()).build());

    // 监听前后台切换
    ActivityHelper.getInstance().setStatusListener(new ActivityHelper.OnAppStatusListener() {
      @Override
      public void onBack() {
        WVCache.getInstance().onSwitchBack();
      }

      @Override
      public void onFront() {
        WVCache.getInstance().onSwitchFront();
      }
    });
  }
}
