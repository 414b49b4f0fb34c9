/*
 * Lets the page switch the hosting activity between landscape and portrait. parseParams stores the
 * requested orientation and execute applies it, so the context given to execute must be an
 * Activity.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Request;
import com.torsavex.awesome.hybrid.nativeapi.Response;

import org.json.JSONObject;

@AutoRegister
@Target
public class ApiSetScreenOrientation implements NativeApi {

    private final Params params;

    public ApiSetScreenOrientation() {
        params = new Params();
    }

    /**
     * The Params instance is reused, so on a parse failure orientation is cleared rather than
     * keeping the previous call's value.
     */
    @Override
    public final boolean parseParams(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            params.orientation = jsonObject.getString("orientation");
        } catch (Exception e) {
            params.orientation = null;
        }
        return params.verify();
    }

    @Override
    public Response execute(Context context) {
        // Only the exact string horizontal selects landscape; any other non-empty value, such as
        // vertical, falls back to portrait.
        if ("horizontal".equals(params.orientation)) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Success is returned right after the request, and the rotation itself is left to the
        // system.
        return Response.success(new Model());
    }

    @Override
    public String getName() {
        return "setScreenOrientation";
    }

    private static class Params extends Request {
        /**
         * A null or empty value makes parseParams return false.
         */
        public String orientation;

        @Override
        public boolean verify() {
            return !TextUtils.isEmpty(orientation);
        }
    }
}
