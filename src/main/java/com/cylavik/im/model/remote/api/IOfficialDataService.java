/*
 * Reads official-account data: the full subscription list, an incremental list keyed by version,
 * subscriptions and menu labels for one account, and micro-app services. It also reports
 * menu-click events with five form fields.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.MicroAppBean;
import com.cylavik.im.model.remote.bean.OfficialGroupBean;
import com.cylavik.im.model.remote.bean.OfficialIncreBean;
import com.cylavik.im.model.remote.bean.OfficialInputTopMenuBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IOfficialDataService {
    /**
     * 获取公众号列表
     */
    @GET("offacc/v2/subscriptions")
    Call<RemoteResponse<List<OfficialGroupBean>>> getOfficialGroupList();

    /**
     * The caller supplies the version, and the server answers with an OfficialIncreBean rather
     * than a full list.
     */
    @GET("offacc/v2/subscriptions/getIncre")
    Call<RemoteResponse<OfficialIncreBean>> getOfficialList(@Query("version") String version);

    /**
     * appId replaces {appId} in the path, where Retrofit URL-encodes it and throws if it is null.
     */
    @GET("offacc/v2/subscriptions/{appId}")
    Call<RemoteResponse<List<OfficialGroupBean>>> getSubscriptionsByAppId(@Path("appId") String appId);

    /**
     * Takes the same kind of appId as the call above, but sends it as a query parameter, not a
     * path segment.
     */
    @GET("offacc/v2/subscriptions/label")
    Call<RemoteResponse<List<OfficialInputTopMenuBean>>> getSubscriptionsInputTopMenuByAppId(@Query("appId") String appId);

    /**
     * 上报菜单点击事件
     */
    @FormUrlEncoded
    @POST("offacc/v1/subsEvent/report")
    Call<RemoteResponse<Object>> reportEvent(@Field("appId") String appId,
                                             @Field("appName") String appName,
                                             @Field("event") String event,
                                             @Field("menuKey") String menuKey,
                                             @Field("content") String content);

    /**
     * The Java parameter is named appId, but its value fills the {from} path segment.
     */
    @GET("offacc/v2/services/{from}")
    Call<RemoteResponse<List<MicroAppBean>>> getMicroAppInfoByAppId(@Path("from") String appId);

}
