/*
 * Describes the sink for monitoring events: remote request outcomes, offline-cache status,
 * static-resource results and offline-package steps. WVCacheMonitorUtils forwards to it only when
 * WVCache's monitorCallback is set.
 */
package com.torsavex.awesome.rncache.monitor;

import java.util.Map;

public interface MonitorCallback {

    void trackWVRequest(String serviceName, boolean isSuccess, String errorCode, String errorMsg, Map<String, String> params);

    void updateOffCacheStatus(int status, Map<String, String> params);

    void trackStaticResult(String packageName, String version, int reason, String resultInfo, String projectId, Map<String, String> params);

    void trackOfflinePackage(String packageName, String version, int reason, String resultInfo, String projectId, Map<String, String> params);

}
