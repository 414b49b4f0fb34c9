/*
 * Declares one Retrofit GET call that passes a device, user, business line and timing values to
 * the server and returns an untyped RemoteResponse.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IGpsService {

    /**
     * All six values travel in the URL query string, and Retrofit leaves out any query parameter
     * whose argument is null.
     */
    @GET("init/getGpsDeviceInfo")
    Call<RemoteResponse<Object>> reportGpsInfo(@Query("appkey") String appkey,
                                              @Query("deviceId") String deviceId,
                                              @Query("userId") String userId,
                                              @Query("businessLine") String businessLine,
                                              @Query("expires") String expires,
                                              @Query("nonce") String nonce);
}
