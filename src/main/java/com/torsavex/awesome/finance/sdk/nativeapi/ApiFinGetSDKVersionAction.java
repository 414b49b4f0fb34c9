/*
 * Bridge handler named fin_getSdkInfo that answers every call with a success response holding
 * fixed version strings, identical for the SDK and the video module.
 */
package com.torsavex.awesome.finance.sdk.nativeapi;

import android.content.Context;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;

@AutoRegister
@Target
public class ApiFinGetSDKVersionAction implements NativeApi {
    @Override
    public Response execute(Context context) {
        return Response.success(new Result("2.0.0.9", "2.0.0.9"));
    }

    @Override
    public String getName() {
        return "fin_getSdkInfo";
    }

    /**
     * Response body; both fields are set once in the constructor and never change.
     */
    private static class Result extends Model {
        public final String version;
        public final String aqvideo_version;
        Result(String version,String aqvideoversion) {
            this.version = version;
            this.aqvideo_version = aqvideoversion;
        }
    }
}
