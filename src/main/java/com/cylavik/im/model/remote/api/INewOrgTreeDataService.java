/*
 * Reads and updates organisation data: the direct-supervisor list, staff changed since a given
 * version, details for chosen user ids, the user's avatar and the work state. The incremental call
 * needs the version string from the caller.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.OrgEmpBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The avatar is sent by GET as a query parameter, so its value is URL-encoded into the request
 * line, not placed in a body. userIds is one string, so several ids must be joined by the caller.
 */
public interface INewOrgTreeDataService {

    /**
     * 获取直属上级
     */
    @GET("org/getDirectorsList")
    Call<RemoteResponse<OrgEmpBean>> getDirectorsList(@Query("clientType") String clientType);

    /**
     * 获取增量员工
     */
    @GET("org/v1/getIncrementStaff")
    Call<RemoteResponse<OrgEmpBean>> getIncrementStaff(@Query("clientType") String clientType,
                                                       @Query("version") String version);

    /**
     * 获取指定用户员工信息
     */
    @GET("org/v1/getStaffDetail")
    Call<RemoteResponse<OrgEmpBean>> getStaffDetail(@Query("clientType") String clientType,
                                                    @Query("userIds") String userIds);

    /**
     * 保存头像
     */
    @GET("org/uploadAvatar")
    Call<RemoteResponse<Object>> uploadAvatar(@Query("clientType") String clientType,
                                              @Query("avatar") String avatar);

    /**
     * 同步用户工作状态
     */
    @FormUrlEncoded
    @POST("org/setWorkState")
    Call<RemoteResponse<Object>> setWorkState(@Field("workState") String workState);

}
