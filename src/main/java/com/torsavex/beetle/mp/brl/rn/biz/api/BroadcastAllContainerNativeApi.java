/*
 * Handles the "broadcastAllContainer" call from React Native. It reports success to JS at once,
 * then turns the whole params map into a JSONObject and posts it, together with the action, on the
 * event bus as a BroadcastAllContainerEvent. newInstance ignores the context and returns a new
 * instance.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.torsavex.beetle.mp.bsal.api.IHybridService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.auto.service.AutoService;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * RN 通用广播
 */

@AutoService(ICHDNativeApiInfo.class)
public class BroadcastAllContainerNativeApi implements ICHDNativeApiInfo {

    @Override
    public void execute(ReadableMap params, Callback complete) {
        String action = params != null ? params.getString("action") : "";
        WritableMap data = Arguments.createMap();
        // Success is sent before conversion and posting, so JS gets code 0 even if either later
        // throws.
        ICHDNativeApiInfo.Companion.callbackSuccess(complete, 0, "", data);
        try {
            if (params != null) {
                // Every param, action included, goes into the JSON payload, not just the
                // non-action fields.
                HashMap<String, Object> hashMap = params.toHashMap();
                JSONObject jsonObject = new JSONObject(hashMap);
                EventBusService.getInstance().post(new IHybridService.BroadcastAllContainerEvent(jsonObject,action));
            }
        } catch (Exception e) {
            // Conversion or posting failures are only printed; JS has already been answered.
            e.printStackTrace();
        }

    }

    @Override
    public String getName() {
        return "broadcastAllContainer";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext reactApplicationContext) {
        return new BroadcastAllContainerNativeApi();
    }
}
