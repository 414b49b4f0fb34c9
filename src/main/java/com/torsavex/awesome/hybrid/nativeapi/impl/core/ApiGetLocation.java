/*
 * Handles the "getLocation" api by returning the latitude and longitude of the injected LbsInfo
 * provider, or two empty strings when there is no provider or it yields null.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.content.Context;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;

import javax.inject.Inject;
import javax.inject.Provider;

@AutoRegister
@Target
public class ApiGetLocation implements NativeApi {

    @Inject
    public Provider<LbsInfo> lbsProvider;

    @Override
    public String getName() {
        return "getLocation";
    }

    @Override
    public Response execute(Context context) {
        // get() is called up to three times, so each value comes from its own call; null
        // coordinates inside a present LbsInfo, as with LbsInfo.EMPTY, are passed through.
        if (lbsProvider != null && lbsProvider.get() != null) {
            return Response.success(new Result(lbsProvider.get().latitude, lbsProvider.get().longitude));
        } else {
            return Response.success(new Result("", ""));
        }
    }


    private static class Result extends Model {
        public final String latitude;
        public final String longitude;

        private Result(String latitude, String longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
