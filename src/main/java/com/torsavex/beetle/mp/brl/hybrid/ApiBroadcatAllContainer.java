/*
 * Handles the hybrid call "broadcastAllContainer". parseParams turns the JSON string into params
 * and its action field. execute then posts both on EventBusService as a BroadcastAllContainerEvent
 * and replies success with an empty Model. execute reads only what parseParams stored, so
 * parseParams must succeed first.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import android.content.Context;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.beetle.mp.bsal.api.IHybridService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;

import org.json.JSONObject;

@Target
@AutoRegister
public class ApiBroadcatAllContainer implements NativeApi {

    private JSONObject params;

    public String action;

    @Override
    public String getName() {
        return "broadcastAllContainer";
    }

    @Override
    public boolean parseParams(String paramJson) {
        // Bad or missing JSON rejects the call, so no event is posted with stale or null values.
        try {
            params = new JSONObject(paramJson);
            // optString gives an empty string rather than null when "action" is absent, so the
            // event always carries a non-null action.
            action = params.optString("action");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public Response execute(Context context)  {
        EventBusService.getInstance().post(new IHybridService.BroadcastAllContainerEvent(params, action));
        return Response.success(new Model());
    }
}
