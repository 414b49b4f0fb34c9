/*
 * Implements the "h5Ready" call: a web page signals it is ready, which fires the optional
 * h5ReadyCallback and replies with an empty success model.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import android.content.Context;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;

@AutoRegister
@Target
public class ApiH5Ready implements NativeApi {
    /**
     * Public and never assigned in this class; when it is null the call still succeeds and
     * notifies no one.
     */
    public H5ReadyCallback h5ReadyCallback;

    @Override
    public Response execute(Context context) {
        if (h5ReadyCallback != null) {
            h5ReadyCallback.onH5Ready();
        }
        return Response.success(new Model());
    }

    @Override
    public String getName() {
        return "h5Ready";
    }

    public interface H5ReadyCallback {
        void onH5Ready();
    }
}
