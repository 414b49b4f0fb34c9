/*
 * Sends video-record requests to the host held by AQVideoRecordManager and publishes each outcome
 * through LiveData fields that callers read via the getters. uploadVideoInfo validates a
 * CheckVideoInfoModel before posting it as JSON. fetchGZCloudModel and fetchQuetions request data
 * and push the response data into their own fields. Every failure path writes a prefixed message
 * to errorMessage and false to the upload flag, so that flag turns false when any request fails,
 * not only an upload.
 */
package com.torsavex.awesome.finance.aqvideo.repository;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.torsavex.awesome.finance.aqvideo.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo.http.ApiRequest;
import com.torsavex.awesome.finance.aqvideo.http.ApiRequestCallback;
import com.torsavex.awesome.finance.aqvideo.model.BaseApiModel;
import com.torsavex.awesome.finance.aqvideo.model.CheckVideoInfoModel;
import com.torsavex.awesome.finance.aqvideo.model.GZCloudModel;
import com.torsavex.awesome.finance.aqvideo.model.QuestionListModel;
import com.google.gson.Gson;

import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * repository
 */
public class VideoRecordRepository {

    private final static String TAG = "VideoRecordRepository";

    /**
     * True after a submit that the callback reports as successful; false after a rejected model or
     * any failed request.
     */
    MutableLiveData<Boolean> uploadVideoInfoModel = new MutableLiveData<>();
    MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /**
     * Set only when a question response carries non-null data.
     */
    MutableLiveData<QuestionListModel.QuestionModel> questionsModel = new MutableLiveData<>();
    MutableLiveData<GZCloudModel.DataBean> gzCloudModel = new MutableLiveData<>();

    public MutableLiveData<Boolean> getUploadVideoInfoModel() {
        return uploadVideoInfoModel;
    }

    public MutableLiveData<GZCloudModel.DataBean> getGzCloudModel() {
        return gzCloudModel;
    }

    public MutableLiveData<QuestionListModel.QuestionModel> getQuestionsModel() {
        return questionsModel;
    }

    public MutableLiveData<String> getErrorMessageModel() {
        return errorMessage;
    }

    /**
     * Validates locally before any network call. The early returns call setValue on the caller's
     * thread, and LiveData requires that to be the main thread, so this method must be called from
     * the main thread.
     */
    public void uploadVideoInfo(CheckVideoInfoModel checkoutInfoModel) {
        if (null == checkoutInfoModel) {
            uploadVideoInfoModel.setValue(false);
            Log.e(TAG, "checkoutInfoModel is null");
            uploadVideoInfoModel.setValue(false);
            errorMessage.setValue("checkoutInfoModel is null");
            return;
        }

        // A null or empty token or video URL ends the call with false and a specific message; for
        // example, a missing token gives "checkoutInfoModel token is null".
        if (TextUtils.isEmpty(checkoutInfoModel.getToken())) {
            Log.e(TAG, "checkoutInfoModel token is null");
            uploadVideoInfoModel.setValue(false);
            errorMessage.setValue("checkoutInfoModel token is null");
            return;
        }

        if (TextUtils.isEmpty(checkoutInfoModel.getVideoUrl())) {
            Log.e(TAG, "checkoutInfoModel videoUrl is null");
            uploadVideoInfoModel.setValue(false);
            errorMessage.setValue("checkoutInfoModel videoUrl is null");
            return;
        }

        Gson gson = new Gson();

        // The whole model is serialized, so every field Gson can reach goes into the request body.
        String json = gson.toJson(checkoutInfoModel);
        Log.d(TAG, "----json---");


        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        ApiRequest.getInstance().getApiService()
                .uploadVideoInfos(AQVideoRecordManager.getInstance().getHost() + "/user/api/submitVideo", body)
                .enqueue(new ApiRequestCallback<BaseApiModel>() {
                    @Override
                    protected void onError(Request request, String msg) {
                        uploadVideoInfoModel.setValue(false);
                        errorMessage.setValue("upload error:" + msg);
                    }

                    @Override
                    protected void onSuccess(Request request, BaseApiModel param) {
                        // The response body is not inspected here; whatever ApiRequestCallback
                        // routes to onSuccess counts as uploaded.
                        uploadVideoInfoModel.setValue(true);
                    }
                });
    }


    //获取 GZCloud model
    public void fetchGZCloudModel() {
        ApiRequest.getInstance().getApiService()
                .fetchGZCloudModel(AQVideoRecordManager.getInstance().getHost() + "/user/api/getTamporaryToken")
                .enqueue(new ApiRequestCallback<GZCloudModel>() {
                    @Override
                    protected void onError(Request request, String msg) {
                        uploadVideoInfoModel.setValue(false);
                        errorMessage.setValue("fetch gzcloud model error:" + msg);
                    }

                    @Override
                    protected void onSuccess(Request request, GZCloudModel gzCloudModel) {
                        // Publishes getData() without a null check, unlike fetchQuetions.
                        VideoRecordRepository.this.gzCloudModel.setValue(gzCloudModel.getData());
                    }
                });

    }

    //拉取问题列表
    public void fetchQuetions(String businessId, String productId) {
        // Stays empty if encoding throws; for example, a null productId raises an exception that
        // is caught, and the request goes out with an empty product id.
        String urlProductId = "";
        try {
            urlProductId = URLEncoder.encode(productId, "utf-8");
        } catch (Exception ec) {
            ec.printStackTrace();
        }

        // businessId is passed unencoded, unlike productId.
        ApiRequest.getInstance().getApiService()
                .fetchQuestions(AQVideoRecordManager.getInstance().getHost() + "/user/api/getQuestionList", businessId, urlProductId)
                .enqueue(new ApiRequestCallback<QuestionListModel>() {
                    @Override
                    protected void onError(Request request, String msg) {
                        uploadVideoInfoModel.setValue(false);
                        errorMessage.setValue("fetch questions error:" + msg);
                    }

                    @Override
                    protected void onSuccess(Request request, QuestionListModel questionsModel) {
                        // Null data is skipped, so observers keep the previous question list and
                        // receive no error.
                        if (null != questionsModel.getData())
                            VideoRecordRepository.this.questionsModel.setValue(questionsModel.getData());
                    }
                });


    }

}
