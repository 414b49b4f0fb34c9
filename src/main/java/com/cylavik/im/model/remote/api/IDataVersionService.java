/*
 * Declares Retrofit calls for the data version, the app configuration array, and password
 * validation, each answering with a RemoteResponse wrapper.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.AppConfigBean;
import com.cylavik.im.model.remote.bean.VersionBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The first two endpoints are POSTs with no request body, so they differ only by path; only
 * validByPwd sends a form field.
 */
public interface IDataVersionService {

    // 获取数据版本
    @POST("version/getDataVersion")
    Call<RemoteResponse<VersionBean>> getDataVersion();


    // 获取应用配置
    @POST("main/getAppConfig")
    Call<RemoteResponse<AppConfigBean[]>> getAppConfig();


    // 密码验证
    @POST("main/valid-by-pwd")
    @FormUrlEncoded
    Call<RemoteResponse<Object>> validByPwd(@Field("password") String password);

}
