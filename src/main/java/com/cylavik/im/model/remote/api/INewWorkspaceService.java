/*
 * Manages the user's workspace apps: listing, adding, deleting, reordering, browsing the app
 * market, reading plugin versions, and forwarding proxy requests. The delete and order calls take
 * several app ids packed into one appIds string. Results without a typed model come back as
 * RemoteResponse<Object>.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.AppMarket;
import com.cylavik.im.model.remote.bean.PluginUpdateInfo;
import com.cylavik.im.model.remote.bean.Workspace3Apps;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface INewWorkspaceService {

    /**
     * 获取工作空间应用列表
     */
    @FormUrlEncoded
    @POST("workspace3/apps")
    Call<RemoteResponse<List<Workspace3Apps>>> getWorkspace3Apps(@Field("userId") String userId,
                                                                 @Field("clientType") String clientType,
                                                                 @Field("ver") String ver);

    /**
     * 添加应用
     */
    @FormUrlEncoded
    @POST("workspace3/add")
    Call<RemoteResponse<Object>> workspace3Add(@Field("userId") String userId,
                                               @Field("appId") String appId,
                                               @Field("clientType") String clientType);

    /**
     * 应用删除接口
     */
    @FormUrlEncoded
    @POST("workspace3/delete")
    Call<RemoteResponse<Object>> workspace3Delete(@Field("userId") String userId,
                                               @Field("appIds") String appIds);

    /**
     * 获取应用市场列表信息
     */
    @FormUrlEncoded
    @POST("workspace3/market")
    Call<RemoteResponse<AppMarket>> workspace3Market(@Field("userId") String userId,
                                                                @Field("index") String index,
                                                                @Field("clientType") String clientType);

    /**
     * 应用排序接口
     */
    @FormUrlEncoded
    @POST("workspace3/order")
    Call<RemoteResponse<Object>> workspace3Order(@Field("userId") String userId,
                                                  @Field("appIds") String appIds);
    /**
     * 获取插件更新信息
     */
    @GET("plug/getPlugAndVersionList")
    Call<RemoteResponse<PluginUpdateInfo>> getPlugAndVersionList(@Query("appId") String appId);

    /**
     * 代理请求（GET）
     */
    @GET("url/proxynew")
    Call<RemoteResponse<Object>> getWorkSpaceProxy(@Header("token") String token,@Query("appCode") String appCode, @Query("param")String url);

    /**
     * 代理请求（POST）
     */
    @FormUrlEncoded
    @POST("url/proxynew")
    Call<RemoteResponse<Object>> postWorkSpaceProxy(@Header("token") String token,@Query("appCode") String appCode, @Field("param")String url);
}
