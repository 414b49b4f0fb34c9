package com.cylavik.im.model.remote.api;

import com.cylavik.im.httplib.response.RemoteResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 审批相关接口
 */
public interface IApproveService {

    // 获取待审批数量
    @FormUrlEncoded
    @POST("approve/getPendingApproveCount")
    Call<RemoteResponse<String>> getPendingApproveCount(@Field("userId") String userId,
                                                        @Field("token") String token,
                                                        @Field("clientType") String clientType);

}
