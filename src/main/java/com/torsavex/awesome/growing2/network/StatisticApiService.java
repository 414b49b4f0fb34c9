package com.torsavex.awesome.growing2.network;

import com.torsavex.awesome.network.fastjson.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The tracker's upload of a batch of tracks (JSON). Test and online differ only by base URL.
 */
public interface StatisticApiService {

    @POST("/track")
    Call<BaseResponse> uploadTest(@Body RequestBody body);

    @POST("/track")
    Call<BaseResponse> uploadOnline(@Body RequestBody body);
}
