/*
 * Declares the two form-encoded POST calls of the live face-detection service: one sends a type
 * and a data string and gets back a ResponseDetail, the other reports a result code and message
 * for an order number.
 */
package com.cylavik.im.faceidentification.api;

import com.cylavik.im.faceidentification.bean.ResponseDetail;
import com.cylavik.im.httplib.response.RemoteResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IApiService {

    @FormUrlEncoded
    @POST("liveDetect/getLiveDetectSignByBestSign")
    Call<RemoteResponse<ResponseDetail>> getLiveDetectSignByBestSign(@Field("type") String type, @Field("data") String faceAuthRequest);

    @FormUrlEncoded
    @POST("liveDetect/updateLiveDetectResult")
    Call<RemoteResponse<Object>> updateLiveDetectResult(@Field("code") String code, @Field("faceMsg") String faceMsg, @Field("orderNo") String orderNo);

}
