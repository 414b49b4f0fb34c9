/*
 * Fetches, reports and uploads hot-fix patch data, passing the token as a request header on every
 * call. All three paths start with "/", so they ignore any path on the base URL.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.PatchInfoBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * In report, the Java names differ from the names sent to the server: param is sent as
 * appVersionId, reportInfo as reportResult, and errorCode as reportFlag. uploadPatch sends the
 * patch's url and md5 with its version ids.
 */
public interface IPatchService {
    /**
     * 获取热修复信息
     */
    @GET("/sys/version/get-patchInfo")
    Call<RemoteResponse<PatchInfoBean>> fetchPatch(@Header("token")String token, @Query("appVersionId")String appVersionId);

    /**
     * 上报热修复信息
     */
    @FormUrlEncoded
    @POST("/sys/version/patch-record")
    Call<RemoteResponse<Object>> report(@Header("token")String token,@Field("appVersionId") String param, @Field("patchVersion")String patchVersion,
                                        @Field("reportResult")String reportInfo,@Field("reportFlag")String errorCode);
    /**
     * 上传hotfixInfo信息
     */
    @FormUrlEncoded
    @POST("/app/patch/upload")
    Call<RemoteResponse<Object>> uploadPatch(@Header("token")String token,@Field("appVersionId") String appVersionId,
                                              @Field("patchVersion") String patchVersion,
                                              @Field("url")String url,
                                              @Field("md5")String md5);
}
