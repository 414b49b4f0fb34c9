/*
 * Retrofit description of the two captcha endpoints: one verifies a solved captcha and one queries
 * a scene. Both take the same four signing values as query parameters and the JSON text as a raw
 * body. The body must be the exact string that was signed, because the signature covers it.
 */
package com.torsavex.awesome.personmachine.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetApi {
    /**
     * 验证接口
     * @param expires ： 签名过期的时间戳（秒）
     */
    @Headers("Content-Type: application/json")
    @POST("api/captcha/anticlimb/check")
    Call<String> checkAnticlimb(@Query("appkey") String key,
                                @Query("expires") String expires,
                                @Query("nonce") String nonce,
                                @Query("signature") String s,
                                @Body String body);


    /**
     * 查询接口
     * @param expires ： 签名过期的时间戳（秒）
     */
    @Headers("Content-Type: application/json")
    @POST("api/captcha/anticlimb/guard")
    Call<String> guardAnticlimb(@Query("appkey") String key,
                                @Query("expires") String expires,
                                @Query("nonce") String nonce,
                                @Query("signature") String s,
                                @Body String body);
}
