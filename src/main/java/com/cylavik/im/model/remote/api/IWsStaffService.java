/*
 * Staff-side workspace calls: department lists and trees, an observer check, two tip counts, and
 * two versions of the app list. Every call is a form POST that sends the token and clientType as
 * body fields, not headers. The paths have no prefix, so they are appended straight to the base
 * URL's path.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.StaffAppBean;
import com.cylavik.im.model.remote.bean.StaffDeptBean;
import com.cylavik.im.model.remote.bean.StaffObserverBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getDeptsTree and getDepts return the same List<StaffDeptBean> type from different endpoints.
 */
public interface IWsStaffService {
    /**
     * 获取部门树
     */
    @FormUrlEncoded
    @POST("getDeptsForTree")
    Call<RemoteResponse<List<StaffDeptBean>>> getDeptsTree(
            @Field("token") String token, @Field("clientType") String clientType
    );

    /**
     * 校验员工信息是否是观察者
     */
    @FormUrlEncoded
    @POST("isObserver")
    Call<RemoteResponse<StaffObserverBean>> isObserver(
            @Field("token") String token, @Field("clientType") String clientType
    );

    /**
     * The result is an Integer count, not a bean.
     */
    @FormUrlEncoded
    @POST("getUserTips")
    Call<RemoteResponse<Integer>> getUserTips(
            @Field("token") String token, @Field("clientType") String clientType
    );

    /**
     * Sends the same two fields as getUserTips and also returns an Integer, but it calls the
     * getTips endpoint.
     */
    @FormUrlEncoded
    @POST("getTips")
    Call<RemoteResponse<Integer>> getTips(
            @Field("token") String token, @Field("clientType") String clientType
    );

    /**
     * Shares its return type with getAppsV2, so callers can switch between the two without
     * changing how they parse the result.
     */
    @FormUrlEncoded
    @POST("getApps")
    Call<RemoteResponse<List<StaffAppBean>>> getApps(
            @Field("token") String token, @Field("clientType") String clientType
    );

    /**
     * Returns the department list from getDepts, not the getDeptsForTree endpoint used by
     * getDeptsTree.
     */
    @FormUrlEncoded
    @POST("getDepts")
    Call<RemoteResponse<List<StaffDeptBean>>> getDepts(
            @Field("token") String token, @Field("clientType") String clientType
    );

    /**
     * The v2 variant lives at the nested path getApps/v2 under the same base URL.
     */
    @FormUrlEncoded
    @POST("getApps/v2")
    Call<RemoteResponse<List<StaffAppBean>>> getAppsV2(
            @Field("token") String token, @Field("clientType") String clientType
    );
}
