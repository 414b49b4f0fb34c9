/*
 * Declares the Retrofit endpoints for the remote config and the update checks. Each call takes its
 * query parameters from a map and wraps its model in BaseResponse.
 */
package com.torsavex.awesome.upgrade2.network;

import com.torsavex.awesome.network.fastjson.BaseResponse;
import com.torsavex.awesome.upgrade2.model.ConfigModel;
import com.torsavex.awesome.upgrade2.model.UpgradeInfoModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public  interface UpgradeApi {

    /**
     * Returns ConfigModel, whose content field holds raw JSON text.
     */
    @GET("/v2/vendor/app_configs/get_config")
    Call<BaseResponse<ConfigModel>> getConfig(@QueryMap Map<String, String> map);

    @GET("/v2/vendor/version/update")
    Call<BaseResponse<UpgradeInfoModel>> getUpdateInfo(@QueryMap Map<String, String> map);

    /**
     * Unlike the two paths above, this one has no /v2 prefix.
     */
    @GET("/vendor/version/check_upgrade")
    Call<BaseResponse<UpgradeInfoModel>> checkUpgrade(@QueryMap Map<String, String> map);

    /**
     * 获取升级信息
     *
     * @param url URL地址
     * @param map QueryMap
     * @return Call
     */
    @GET
    Call<BaseResponse<UpgradeInfoModel>> getUpgradeInfoByUrl(@Url String url, @QueryMap Map<String, String> map);

}
