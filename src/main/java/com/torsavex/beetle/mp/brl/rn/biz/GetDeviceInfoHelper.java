/*
 * Collects device, display, app and environment values into a WritableMap for React Native.
 */
package com.torsavex.beetle.mp.brl.rn.biz;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.torsavex.awesome.hybrid.webview.expend.HybridManager;
import com.torsavex.beetle.mp.bsal.api.IGService;
import com.torsavex.galaxy.common.base.Common;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * 获取并提供原生端设备信息给RN。
 */
public class GetDeviceInfoHelper {


  public static WritableMap getDeviceInfo() {
    WritableMap param = Arguments.createMap();
    param.putString("brand", Build.BRAND);//手机品牌
    param.putString("model", Build.MODEL);//手机型号
    // The display metrics and the app version share one try block, so if a step throws, the keys
    // after it in the block are left out. For example, a failing getPackageInfo leaves pixelRatio
    // and both screen sizes set but no appVersion. Screen sizes are pixel counts stored as
    // doubles.
    try {
      WindowManager wm = (WindowManager) Common.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics metrics = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(metrics);
      param.putDouble("pixelRatio", metrics.density);
      param.putDouble("screenWidth", metrics.widthPixels);
      param.putDouble("screenHeight", metrics.heightPixels);
      param.putString("appVersion", Common.getInstance().getApplication().getPackageManager().getPackageInfo(Common.getInstance().getApplication().getPackageName(), 0).versionName);//客户端版本号
    } catch (Exception e) {
      // do nothing
    }
    param.putString("system", "android");//操作系统
    param.putString("systemVersion", Build.VERSION.RELEASE);//系统版本

    // appId is taken from the HybridManager field env, env from its field channel, and deviceId
    // from whatever the token provider returns.
    param.putInt("appId", HybridManager.getInstance().env);
    param.putString("env", HybridManager.getInstance().channel);
    param.putBoolean("debug", HybridManager.getInstance().debug); //是否debug版本
    param.putString("deviceId", HybridManager.getInstance().tokenProvider.get()); //设备id

    // Both id keys, hyphenated and camel-case, are added only for a non-empty value. The two
    // device label keys are always written, even when the value is empty or null.
    String smid = Common.getService(IGService.class).getSMId();
    if (!TextUtils.isEmpty(smid)) {
      param.putString("szlm-id", smid);
      param.putString("szlmId", smid);

    }
    String smDeviceLabel = Common.getService(IGService.class).getSMDeviceLabel();
    param.putString("szlm-device-label", smDeviceLabel);
    param.putString("szlmDeviceLabel", smDeviceLabel);
    return param;
  }

}
