/*
 * Builds monitoring reports for React Native bundle events and hands them to CommonMonitor. Each
 * report carries the app id from the global config, the current user id, a category, a timestamp
 * and a parameter map. The three bundle helpers put a scene name, an event id and the shared RN
 * tracking parameters into that map. They then report under the performance category with no
 * callback.
 */
package com.torsavex.beetle.mp.brl.rn.biz.track;

import com.torsavex.beetle.mp.brl.rn.biz.Utils;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;
import com.syvetec.android.apm_common_monitor.CommonMonitor;
import com.syvetec.android.apm_common_monitor.InputModel;
import com.syvetec.android.apm_common_monitor.MonitorCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 埋点上报
 *
 */
public class CommonMonitorDelegate {
    /**
     * Event id used by the load helper; the two download ids below share the GRNDownloadBundle
     * scene and differ only in this value.
     */
    public static final String GRNLoadBundle_EVENTID = "32000003";
    public static final String GRNDownloadBundle_EVENTID = "32000001";
    public static final String GRNDownloadBundle_REQUEST_EVENTID = "32000002";

    public static final String SCENE_GRNDownloadBundle = "GRNDownloadBundle";
    public static final String SCENE_GRNLoadBundle = "GRNLoadBundle";

    public static final String CATEGORY_REACT_NATIVE_PERFORMANCE = "reactnative_performance";
    /**
     * Unlike the static constants above, this field and CATEGORY_APP_CRASH are instance fields, so
     * they can only be read through an instance of this class.
     */
    public final String CATEGORY_REACT_NATIVE_EXCEPTION = "reactnative_exception";
    /**
     * app崩溃性能统计
     */
    public final String CATEGORY_APP_CRASH = "bugly_crash";

    /**
     * 通用上报
     */
    public static void upload(String category, long eventTime, Map<String, Object> params, MonitorCallback callback) {
        // The caller chooses the category, time and callback. The app id and user id are looked up
        // on every call, so both services must be registered and getUserInfo must return an
        // object.
        InputModel inputModel = new InputModel(Common.getService(IGlobalService.class).getGlobalConfig().getAppId(),
                Common.getService(IUserService.class).getUserInfo().userId, category, eventTime, params);
        CommonMonitor.report(inputModel, callback);
    }

    /**
     * RN包下载成功
     */
    public static void uploadGRNDownloadBundle(Map<String, Object> params) {
        // A null map is replaced with a fresh one; a non-null map is changed in place, so the
        // caller's own map gains the scene, eventid and common keys.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("scene", SCENE_GRNDownloadBundle);
        params.put("eventid", GRNDownloadBundle_EVENTID);
        // The common parameters are added last, so if they contain a scene or eventid key, it
        // overwrites the value just set.
        params.putAll(Utils.getRNTrackCommonParams());

        // The event time is the current time in milliseconds since the epoch, taken here rather
        // than supplied by the caller.
        long eventTime = System.currentTimeMillis();
        InputModel inputModel = new InputModel(Common.getService(IGlobalService.class).getGlobalConfig().getAppId(),
                Common.getService(IUserService.class).getUserInfo().userId, CATEGORY_REACT_NATIVE_PERFORMANCE, eventTime, params);
        CommonMonitor.report(inputModel, null);
    }

    /**
     * RN包请求数据
     */
    public static void uploadGRNDownloadBundleRequest(Map<String, Object> params) {
        // Same flow as the download helper; only the event id differs, 32000002 instead of
        // 32000001.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("scene", SCENE_GRNDownloadBundle);
        params.put("eventid", GRNDownloadBundle_REQUEST_EVENTID);
        params.putAll(Utils.getRNTrackCommonParams());

        long eventTime = System.currentTimeMillis();
        InputModel inputModel = new InputModel(Common.getService(IGlobalService.class).getGlobalConfig().getAppId(),
                Common.getService(IUserService.class).getUserInfo().userId, CATEGORY_REACT_NATIVE_PERFORMANCE, eventTime, params);
        CommonMonitor.report(inputModel, null);
    }

    /**
     * RN加载包
     */
    public static void uploadGRNLoadBundle(Map<String, Object> params) {
        // Same null handling and in-place update as the download helpers, but with the
        // GRNLoadBundle scene and event id.
        if (params == null) {
            params = new HashMap<>();
        }

        params.put("scene", SCENE_GRNLoadBundle);
        params.put("eventid", GRNLoadBundle_EVENTID);
        params.putAll(Utils.getRNTrackCommonParams());

        long eventTime = System.currentTimeMillis();
        InputModel inputModel = new InputModel(Common.getService(IGlobalService.class).getGlobalConfig().getAppId(),
                Common.getService(IUserService.class).getUserInfo().userId, CATEGORY_REACT_NATIVE_PERFORMANCE, eventTime, params);
        CommonMonitor.report(inputModel, null);
    }
}
