package com.torsavex.awesome.permission.runtime.ui.remote;

import com.torsavex.awesome.network.fastjson.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Endpoints for the permission pages. Paths start with "/", so Retrofit resolves them from the
 * host root and drops any path in the base URL.
 */
public interface PermissionApi {

    /**
     * 权限列表
     *
     * @param appId      应用id
     * @param appVersion 版本号
     */
    @GET("/supervision/config/list")
    Call<BaseResponse<PermissionListModel>> getList(@Query("appId") int appId, @Query("appVersion") String appVersion);

    /**
     * 权限项信息
     * @param appId 应用id
     * @param appVersion 当前版本号
     * @param permissionCode 权限 code
     */
    @GET("/supervision/config/detail")
    Call<BaseResponse<PermissionDetailModel>> getDetail(@Query("appId") int appId, @Query("appVersion") String appVersion, @Query("permissionCode") String permissionCode);
}
