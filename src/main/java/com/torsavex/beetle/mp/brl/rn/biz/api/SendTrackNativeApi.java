/*
 * Reports a tracking event for the sendTrack bridge call. Every argument entry is converted to a
 * string and merged with the common React Native tracking parameters from Utils. The result goes
 * to ITrackingService under the type named by tracking_type. Success gives code 0; a null args map
 * or any exception gives -1.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.torsavex.beetle.mp.brl.rn.biz.Utils;
import com.torsavex.beetle.mp.bsal.api.ITrackingService;
import com.torsavex.galaxy.common.base.Common;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.auto.service.AutoService;

import java.util.HashMap;
import java.util.Map;

/**
 * 小程序 手动上报埋点，key/value都是字符串
 */
@AutoService(ICHDNativeApiInfo.class)
public class SendTrackNativeApi implements ICHDNativeApiInfo {
    /**
     * Overwritten by every execute; it only carries the value from the argument map to the report
     * call.
     */
    private String tracking_type;
    private ReactApplicationContext reactApplicationContext;

    public SendTrackNativeApi() {
    }

    public SendTrackNativeApi(ReactApplicationContext context) {
        this.reactApplicationContext = context;
    }

    /**
     * Each value is turned into text with String.valueOf. So a null becomes "null", a bridge
     * number such as 3.0 becomes "3.0", and nested maps or lists become their toString form.
     */
    private Map<String, String> toMap(Map<String, Object> param) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> temp : param.entrySet()) {
            map.put(temp.getKey(), String.valueOf(temp.getValue()));
        }
        return map;
    }

    @Override
    public void execute(ReadableMap args, Callback callback) {
        if (args == null) {
            ICHDNativeApiInfo.Companion.callbackFailure(callback, -1, "参数为空", null);
            return;
        }
        try {
            tracking_type = args.getString("tracking_type");
            Map<String, Object> paramMap = args.toHashMap();
            Map<String, String> params = toMap(paramMap);
            // Common parameters are added last, so on a key clash they replace the value sent from
            // JavaScript; tracking_type itself also stays in params.
            params.putAll(Utils.getRNTrackCommonParams(reactApplicationContext));
            Common.getService(ITrackingService.class).report(ITrackingService.TrackType.getStatisticTrackType(tracking_type), params);
            ICHDNativeApiInfo.Companion.callbackSuccess(callback, 0, "", null);

        } catch (Exception e) {
            ICHDNativeApiInfo.Companion.callbackFailure(callback, -1, "", null);
        }

    }

    @Override
    public String getName() {
        return "sendTrack";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext context) {
        return new SendTrackNativeApi(context);
    }

}
