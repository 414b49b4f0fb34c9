/*
 * Loads workspace messages, tips and banners, updates the app layout and removes an info entry.
 * Every call is a form POST that identifies the user by userId and clientType.
 */
package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.remote.bean.BannersBean;
import com.cylavik.im.model.remote.bean.TipInfosBean;
import com.cylavik.im.model.remote.bean.WorkspaceMessage;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IWorkspaceDataService {

    /**
     * 获取工作空间消息
     */
    @FormUrlEncoded
    @POST("workspace2/message")
    Call<RemoteResponse<WorkspaceMessage>> getWorkspaceMessage(@Field("userId") String userId,
                                                               @Field("clientType") String clientType);

    /**
     * Unlike the other calls here, this path sits under workspace rather than workspace2.
     */
    @FormUrlEncoded
    @POST("workspace/tipInfos")
    Call<RemoteResponse<TipInfosBean>> getTipInfos(@Field("userId") String userId,
                                                   @Field("clientType") String clientType);

    /**
     * 获取Banner信息
     */
    @FormUrlEncoded
    @POST("workspace2/banners")
    Call<RemoteResponse<BannersBean>> getBanners(@Field("userId") String userId,
                                                 @Field("clientType") String clientType);

    /**
     * The new layout is sent as one pre-serialised string in the data field, and the reply carries
     * no typed result.
     */
    @FormUrlEncoded
    @POST("workspace2/updateApps")
    Call<RemoteResponse<Object>> updateApps(@Field("userId") String userId,
                                            @Field("clientType") String clientType,
                                            @Field("data") String data);

    /**
     * Removes the entry for a single appId, and like tipInfos it uses the workspace path.
     */
    @FormUrlEncoded
    @POST("workspace/removeInfo")
    Call<RemoteResponse<Object>> removeInfo(@Field("userId") String userId,
                                            @Field("appId") String appId,
                                            @Field("clientType") String clientType);
}
