/*
 * Uploads a custom monitoring record for the reportMonitor bridge call. execute normalizes
 * record_category and timestamp, copies every other argument, and adds the common React Native
 * tracking parameters. All of it goes to CommonMonitorDelegate.upload. The monitor's result code
 * and message are then passed to the caller through callbackSuccess, whatever the code.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.torsavex.beetle.mp.brl.rn.biz.Utils;
import com.torsavex.beetle.mp.brl.rn.biz.track.CommonMonitorDelegate;
import com.syvetec.android.apm_common_monitor.MonitorCallback;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.auto.service.AutoService;

import java.util.HashMap;
import java.util.Map;

/**
 * 小程序上报自定义监控
 */
@AutoService(ICHDNativeApiInfo.class)
public class TrackMonitorNativeApi implements ICHDNativeApiInfo {
    private ReactApplicationContext reactApplicationContext;

    public TrackMonitorNativeApi() {
    }

    public TrackMonitorNativeApi(ReactApplicationContext context) {
        this.reactApplicationContext = context;
    }

    @Override
    public void execute(ReadableMap args, Callback callback) {
        // An empty or missing category becomes "-", so the upload never gets an empty type.
        String type = args.getString("record_category");
        //为空时使用默认值
        if (TextUtils.isEmpty(type)) {
            type = "-";
        }

        Object rawTimestamp = args.toHashMap().get("timestamp");
        // Only a numeric timestamp is used; bridge numbers arrive as Double, so 1234.0 becomes
        // 1234L. A string, an absent key or 0 falls back to the current time in milliseconds.
        long timestamp = rawTimestamp instanceof Number ? ((Number) rawTimestamp).longValue() : 0;
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }

        Map<String, Object> map = new HashMap<>();
        if (args.toHashMap() != null) {
            // The raw values of the two normalized keys are removed and replaced, so the map
            // carries the "-" default and the long timestamp rather than what JavaScript sent.
            map.putAll(args.toHashMap());
            map.remove("record_category");
            map.remove("timestamp");
            map.put("record_category", type);
            map.put("timestamp", timestamp);

            // Common parameters go in last and override any argument with the same key.
            map.putAll(Utils.getRNTrackCommonParams(reactApplicationContext));
        }


        CommonMonitorDelegate.upload(type, timestamp, map, new MonitorCallback() {
            @Override
            public void onResult(int code, @NonNull String message, @NonNull String data) {
                // Every result reaches the caller as success, carrying the monitor's code and
                // message, so callers must check code to tell an upload failure apart.
                ICHDNativeApiInfo.Companion.callbackSuccess(callback, code, message, null);
            }
        });
    }

    @Override
    public String getName() {
        return "reportMonitor";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext context) {
        return new TrackMonitorNativeApi(context);
    }
}
