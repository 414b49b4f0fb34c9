/*
 * Receives offline-package and static-resource events from the rncache monitor. Offline-package
 * results are logged and uploaded through CommonMonitorDelegate, and static-resource results are
 * only logged. The WebView request and cache-status callbacks have empty bodies.
 */
package com.torsavex.beetle.mp.brl.rn.biz;

import android.util.Log;

import com.torsavex.awesome.rncache.monitor.MonitorCallback;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.beetle.mp.brl.rn.biz.track.CommonMonitorDelegate;

import java.util.HashMap;
import java.util.Map;

public class GRNMonitorCallback implements MonitorCallback {

  private static final String TAG = "GRNMonitorCallback";
  @Override
  public void trackOfflinePackage(String pkgName, String pkgVer, int code, String message, String extra, Map<String, String> resMap) {
    // Entries from resMap go in first, so the fixed keys written next win on a clash; for example,
    // a resMap entry named code is replaced by the int code. A null resMap gives just the five
    // fixed keys.
    Map<String, Object> resultMap = new HashMap<>();
    if (resMap != null) {
      resultMap.putAll(resMap);
    }
    resultMap.put("packageName", pkgName);
    resultMap.put("version", pkgVer);
    resultMap.put("code", code);
    resultMap.put("message", message);
    resultMap.put("ext", extra);
    Log.e("GRNMonitorCallback", "trackOfflinePackage-start");
    Log.e("GRNMonitorCallback", "pkgName:" + pkgName);
    Log.e("GRNMonitorCallback", "pkgVer:" + pkgVer);
    Log.e("GRNMonitorCallback", "code:" + code);
    Log.e("GRNMonitorCallback", "message:" + message);
    Log.e("GRNMonitorCallback", "extra:" + extra);
    Log.e("GRNMonitorCallback", "trackOfflinePackage-end");
    CommonMonitorDelegate.uploadGRNDownloadBundle(resultMap);
  }

  @Override
  public void trackWVRequest(String url, boolean intercept, String code, String errorDesc, Map<String, String> resMap) {

  }

  @Override
  public void trackStaticResult(String pkgName, String pkgVer, int code, String message, String extra, Map<String, String> resMap) {
    // Flattens resMap into key:value; pairs for a single log line. For example, {a=1, b=2} gives
    // a:1;b:2; in the map's iteration order, and an empty map leaves the builder empty.
    StringBuilder builder = new StringBuilder();
    if (!CollectionUtil.isMapEmpty(resMap)) {
      for (Map.Entry<String, String> entry : resMap.entrySet()) {
        builder.append(entry.getKey());
        builder.append(":");
        builder.append(entry.getValue());
        builder.append(";");
      }
    }
    Log.e("GRNMonitorCallback", "trackStaticResult-start");
    Log.e("GRNMonitorCallback", "packageName:" + pkgName);
    Log.e("GRNMonitorCallback", "pkgVer:" + pkgVer);
    Log.e("GRNMonitorCallback", "code:" + code);
    Log.e("GRNMonitorCallback", "message:" + message);
    // The extra argument is logged under the label mimeType here.
    Log.e("GRNMonitorCallback", "mimeType:" + extra);
    Log.e("GRNMonitorCallback", "resMap" + builder);
    Log.e("GRNMonitorCallback", "trackStaticResult-end");
  }

  @Override
  public void updateOffCacheStatus(int type, Map<String, String> resMap) {

  }
}
