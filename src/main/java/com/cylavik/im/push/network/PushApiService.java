/*
 * Declares one call: a form-encoded POST of the given fields to push/callback, relative to the
 * base URL, returning a BaseResponse with an untyped payload.
 */
package com.cylavik.im.push.network;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import tech.cylavik.component.network.fastjson.BaseResponse;

public interface PushApiService {
    @POST("push/callback")
    @FormUrlEncoded
    Call<BaseResponse<Object>> postCallback(@FieldMap HashMap<String, String> param);

}
