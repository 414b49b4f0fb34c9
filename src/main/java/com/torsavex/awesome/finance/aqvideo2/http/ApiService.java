/*
 * Declares this module's Retrofit calls. Each call takes its address through @Url, so callers pass
 * one of the path constants or another URL, and Gson parses replies into the declared model types.
 * The upload call sends a caller-built RequestBody under a fixed JSON content type.
 */
package com.torsavex.awesome.finance.aqvideo2.http;

import com.torsavex.awesome.finance.aqvideo2.model.AQRecordInitmodel;
import com.torsavex.awesome.finance.aqvideo2.model.BaseApiModel;
import com.torsavex.awesome.finance.aqvideo2.model.GZCloudModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * The paths start with a slash, so Retrofit resolves them from the root of the base URL's
     * host.
     */
    String FETCH_UPLOAD_KEYS_RELATIVE_PATH = "/user/api/getTamporaryToken";
    //获取识别题目
    String AQ_RECORD_INIT_PATH = "/user/api/v2/init";
    //上传视频信息
    String UPlOAD_VIDEO_INFOS_RELATIVE_PATH = "/user/api/v2/submitVideo";


    //<editor-fold desc="GZ Cloud">
    @GET
    Call<GZCloudModel> fetchGZCloudModel(@Url String path);
    /**
     * 获取视频题目
     *
     * @param path
     * @param applyId
     * @param color
     * @return
     */
    @GET
    Call<AQRecordInitmodel> fetchQuestions(@Url String path, @Query("applyId") String applyId, @Query("color") String color);

    /**
     * Sends the same request as fetchQuestions plus a format query; Retrofit leaves any query
     * whose value is null out of the URL.
     */
    @GET
    Call<AQRecordInitmodel> fetchQuestionsNew(@Url String path, @Query("applyId") String applyId, @Query("color") String color
    , @Query("format") String format);
    //</editor-fold>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST
    Call<BaseApiModel> uploadVideoInfos(@Url String path, @Body RequestBody body);
}
