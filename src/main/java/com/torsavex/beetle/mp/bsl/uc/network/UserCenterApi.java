/*
 * Retrofit interface with one form-encoded POST that sends userId and userIdType and returns a
 * BaseResponse wrapping a UserIdModel.
 */
package com.torsavex.beetle.mp.bsl.uc.network;

import com.torsavex.awesome.network.fastjson.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserCenterApi {

    /**
     * 获取长短id对应关系
     */
    @POST("/org/user/getByUserId")
    @FormUrlEncoded
    Call<BaseResponse<UserIdModel>> fetchUserId(@Field("userId") String userId, @Field("userIdType") String userIdType);

}
