/*
 * Retrofit declaration of the login server endpoints: the captcha image, login-code sending (plain
 * or slider-verified), captcha checks and the final credential validation. Each method returns an
 * unstarted Call whose RemoteResponse body holds an untyped Object. The paths are relative to the
 * Retrofit base URL. POST methods send a form-encoded body, and Retrofit leaves out any @Field or
 * @Query argument passed as null.
 */
package com.cylavik.im.login.api;

import com.cylavik.im.login.remote.response.RemoteResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ILoginDataService {
    @FormUrlEncoded
    @POST("account/captchaBase64")
    Call<RemoteResponse<Object>> captchaBase64(
            @Field(value = "captchaId") String captchaId);

    @FormUrlEncoded
    @POST("account/sendLoginCode")
    Call<RemoteResponse<Object>> sendLoginCode(
            @Field(value = "captchaId") String captchaId,
            @Field(value = "username") String username,
            @Field(value = "password") String password,
            @Field(value = "loginvcode") String loginvcode,
            @Field(value = "loginType") Integer loginType,
            @Field(value = "appkey") String appkey,
            @Field(value = "version") String version);

    /**
     * Uses the same path as sendLoginCode, but sends slider token, type, app id, ticket and
     * random-string fields in place of loginvcode.
     */
    @FormUrlEncoded
    @POST("account/sendLoginCode")
    Call<RemoteResponse<Object>> sendLoginSlidingBlockCode(
            @Field(value = "captchaId") String captchaId,
            @Field(value = "username") String username,
            @Field(value = "password") String password,
            @Field(value = "sliderToken") String sliderToken,
            @Field(value = "sliderCaptchaType") String sliderCaptchaType,
            @Field(value = "sliderCaptchaAppId") String sliderCaptchaAppId,
            @Field(value = "sliderTicket") String sliderTicket,
            @Field(value = "sliderRandstr") String sliderRandstr,
            @Field(value = "loginType") Integer loginType,
            @Field(value = "appkey") String appkey,
            @Field(value = "version") String version);

    /**
     * Final login check. Besides the credentials and phone code, it sends device details, extParam
     * and the expires, nonce and signature triple, all of which the caller supplies.
     */
    @FormUrlEncoded
    @POST("sso/valid")
    Call<RemoteResponse<Object>> valid(
            @Field(value = "captchaId") String captchaId,
            @Field(value = "username") String username,
            @Field(value = "password") String password,
            @Field(value = "loginvcode") String loginvcode,
            @Field(value = "phoneCode") String phoneCode,
            @Field(value = "loginType") Integer loginType,
            @Field(value = "deviceId") String deviceId,
            @Field(value = "deviceExt") String deviceExt,
            @Field(value = "extParam") String extParam,
            @Field(value = "appkey") String appkey,
            @Field(value = "expires") String expires,
            @Field(value = "nonce") String nonce,
            @Field(value = "signature") String signature,
            @Field(value = "version") String version);

    /**
     * Asks whether this user and device need a captcha, and also sends the latlng value.
     */
    @FormUrlEncoded
    @POST("account/needcaptcha")
    Call<RemoteResponse<Object>> needcaptcha(
            @Field(value = "captchaId") String captchaId,
            @Field(value = "username") String username,
            @Field(value = "deviceId") String deviceId,
            @Field(value = "loginType") Integer loginType,
            @Field(value = "latlng") String latlng,
            @Field(value = "appkey") String appkey,
            @Field(value = "version") String version);

    /**
     * The only GET in this interface: the arguments go into the query string instead of a form
     * body.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @GET("account/getCaptchaId")
    Call<RemoteResponse<Object>> getCaptchaId(
            @Query(value = "username") String username,
            @Query(value = "deviceId") String deviceId,
            @Query(value = "loginType") Integer loginType,
            @Query(value = "latlng") String latlng,
            @Query(value = "appkey") String appkey,
            @Query(value = "version") String version);

}
