/*
 * Declares the Retrofit calls: fetch upload keys, fetch interview questions, and submit video
 * details. Each method takes its URL through @Url, and the relative path constants are meant for
 * that argument. Retrofit resolves a relative @Url against the base URL that ApiRequest supplies.
 */
package com.torsavex.awesome.finance.aqvideo.http;

import com.torsavex.awesome.finance.aqvideo.model.BaseApiModel;
import com.torsavex.awesome.finance.aqvideo.model.GZCloudModel;
import com.torsavex.awesome.finance.aqvideo.model.QuestionListModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * fetchQuestions sends applyId and color as query parameters, and Retrofit leaves out any that are
 * null. uploadVideoInfos posts a prebuilt RequestBody as JSON, shaped as shown, which
 * CheckVideoInfoModel mirrors.
 */
public interface ApiService {

    //提交视频
    String UPlOAD_VIDEO_INFOS_RELATIVE_PATH = "/user/api/submitVideo";
    //获取token
    String FETCH_UPLOAD_KEYS_RELATIVE_PATH = "/user/api/getTamporaryToken";
    //获取面试问题
    String FETCH_QUESTION_RELATIVE_PATH = "/user/api/getQuestionList";

    /**
     * 获取上传token
     */
    @GET
    Call<GZCloudModel> fetchGZCloudModel(@Url String url);

    /**
     * 获取面试问题
     */
    @GET
    Call<QuestionListModel> fetchQuestions(@Url String url, @Query("applyId") String applyId,
                                           @Query("color") String color);


    /**
     * bodyData:
     * {
     *     "applyId": "342682",                        //申请id
     *     "token": "xasxasd",                          //Token
     *     "videoUrl": "https://video.example/1.mp4",   //视频地址
     *     "videoType": 1,                             //视频类型
     *     "videoPieces": [
     *     {
     *         "questionEndTime": 1,                //问题结束时间
     *         "answerEndTime": 2                   //回答结束时间
     *     },
     *     {
     *         "questionEndTime": 3,                //问题结束时间
     *         "answerEndTime": 4                   //回答结束时间
     *     }
     *     ]
     * }
     */
    @POST
    @Headers("Content-Type:application/json;charset=UTF-8")
    Call<BaseApiModel> uploadVideoInfos(@Url String url, @Body RequestBody json);
}
