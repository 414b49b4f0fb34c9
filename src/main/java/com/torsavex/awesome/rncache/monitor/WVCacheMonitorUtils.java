package com.torsavex.awesome.rncache.monitor;

import com.torsavex.awesome.rncache.WVCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Static forwarders to WVCache's monitorCallback. Each call does nothing while no callback is set,
 * so callers need not check for one.
 */
public class WVCacheMonitorUtils {

    /**
     * 上报更新的其中环节
     * @param packageName 资源包名
     * @param version 当前版本号
     * @param reason 失败的环节
     * @param resultInfo 失败的原因
     * @param projectId 项目id
     * @param params 额外的参数
     */
    public static void reportOfflinePackage(String packageName, String version, int reason, String resultInfo, String projectId, Map<String, String> params) {
        if (WVCache.getInstance().monitorCallback != null) {
            WVCache.getInstance().monitorCallback.trackOfflinePackage(packageName, version, reason, resultInfo, projectId, params);
        }
    }

    public static void reportOfflinePackageDefault(String packageName, String version, int reason, String resultInfo, Map<String, String> params) {
        // Passes an empty projectId, not null.
        reportOfflinePackage(packageName, version, reason, resultInfo, "", params);
    }

    /**
     * 上报资源包更新结果
     * @param packageName 资源包名
     * @param version 当前版本号
     * @param isPatch 是否为增量更新
     * @param reason 失败的环节
     * @param resultInfo 失败的原因
     * @param params 额外的参数
     */
    public static void reportPackageUpdate(String packageName, String version, boolean isPatch, int reason, String resultInfo, Map<String, String> params) {
        // Works on a copy so the caller's map is never changed by the flag. Null or empty params
        // still produce a map holding the single patch or update flag.
        Map<String, String> tempParams = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            tempParams.putAll(params);
        }
        // Exactly one of "patch" or "update" is set to "1". This overwrites any value the caller
        // passed under the same key.
        if (isPatch) {
            tempParams.put("patch", "1");
        } else {
            tempParams.put("update", "1");
        }
        if (WVCache.getInstance().monitorCallback != null) {
            WVCache.getInstance().monitorCallback.trackOfflinePackage(packageName, version, reason, resultInfo, "", tempParams);
        }
    }

    /**
     * 上报静态资源使用来源
     * @param packageName 资源包名
     * @param version 当前版本号
     * @param reason 失败的环节
     * @param resultInfo 失败的原因
     * @param url 资源路径
     * @param params 额外的参数
     */
    public static void reportStaticResult(String packageName, String version, int reason, String resultInfo, String url, Map<String, String> params) {
        if (WVCache.getInstance().monitorCallback != null) {
            // The url goes into the parameter the interface names projectId.
            WVCache.getInstance().monitorCallback.trackStaticResult(packageName, version, reason, resultInfo, url, params);
        }
    }

    /**
     * 监控在线请求远程资源包是否成功
     * @param serviceName 远程资源包名
     * @param isSuccess 是否成功
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param params 额外的参数
     */
    public static void reportWVRequest(String serviceName, boolean isSuccess, String errorCode, String errorMsg, Map<String, String> params) {
        if (WVCache.getInstance().monitorCallback != null) {
            WVCache.getInstance().monitorCallback.trackWVRequest(serviceName, isSuccess, errorCode, errorMsg, params);
        }
    }

    /**
     * 上报离线缓存状态
     * @param status 状态码
     * @param params 额外的参数
     */
    public static void reportOffCacheStatus(int status, Map<String, String> params) {
        if (WVCache.getInstance().monitorCallback != null) {
            WVCache.getInstance().monitorCallback.updateOffCacheStatus(status, params);
        }
    }

}
