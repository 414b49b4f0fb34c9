/*
 * Declares the Retrofit endpoints the push module calls on its backend. They report a notification
 * click as a raw JSON body, register and unregister a device with form fields, and report that a
 * push arrived. Each method returns an unexecuted Call wrapping BaseResponse<Object>, so the
 * caller must execute or enqueue it, and the payload stays untyped.
 */
package com.torsavex.awesome.push.network;

import com.torsavex.awesome.network.fastjson.BaseResponse;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PushApiService {

    /**
     * The caller must serialize the JSON into the RequestBody itself. The Headers annotation pins
     * the declared content type.
     */
    @POST("/vendor/device/click")
    @Headers("Content-Type:application/json;charset=UTF-8")
    Call<BaseResponse<Object>> reportClick(@Body RequestBody body);

    /**
     * 注册远程接口
     */
    @POST("/v2/vendor/device/register")
    @FormUrlEncoded
    Call<BaseResponse<Object>> registerDevice(@FieldMap() HashMap<String, String> params);


    /**
     * 解除注册
     */
    @FormUrlEncoded
    @POST("/v2/vendor/device/unregister")
    Call<BaseResponse<Object>> unregisterDevice(@Field("app_id") int client,
                                                @Field("deviceId") String deviceId,
                                                @Field("api_test") int apiTest,
                                                @Field("is_force_close") boolean forceClose);


    /**
     * 上报消息到达
     */
    @POST("/vendor/device/pusharrive")
    @FormUrlEncoded
    Call<BaseResponse<Object>> reportPushArrive(@FieldMap() HashMap<String, String> params);
}
