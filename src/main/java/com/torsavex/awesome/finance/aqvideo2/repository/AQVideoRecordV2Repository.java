/*
 * Loads the recording setup from the server, checks it, adds pinyin forms of the expected answers,
 * and makes sure every prompt audio file is on disk before reporting through AQRecordInitCallback.
 * The flow runs from fetchInit to the network callback, then to a background task that fills the
 * pinyin lists, then to a second background task that runs downloadResource. Every failure becomes
 * one error string passed to callback.error. Success comes at once if all audio files already
 * exist locally, or later from AQRecordDownloadManager once its downloads finish. The class also
 * posts submitted video info as JSON and requests the temporary-token endpoint, both through
 * getAbsoluteUrl.
 */
package com.torsavex.awesome.finance.aqvideo2.repository;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo2.http.ApiRequest;
import com.torsavex.awesome.finance.aqvideo2.http.ApiRequestCallback;
import com.torsavex.awesome.finance.aqvideo2.model.AQRecordInitmodel;
import com.torsavex.awesome.finance.aqvideo2.model.BaseApiModel;
import com.torsavex.awesome.finance.aqvideo2.model.CheckVideoInfoModel;
import com.torsavex.awesome.finance.aqvideo2.model.GZCloudModel;
import com.torsavex.awesome.finance.aqvideo2.util.AQRecordDownloadManager;
import com.torsavex.awesome.finance.aqvideo2.util.ChineseToPinyinUtils;
import com.torsavex.awesome.finance.aqvideo2.util.DataCheckUtil;
import com.torsavex.awesome.utils.concurrent.ThreadManager;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 录制视频Repository
 *
 */
public class AQVideoRecordV2Repository {

    private static final String TAG = "AQVideoRecordV2";
    private MutableLiveData<AQRecordInitmodel> initModel = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private MutableLiveData<GZCloudModel.DataBean> gzCloudModel = new MutableLiveData<>();

    public MutableLiveData<AQRecordInitmodel> getInitModel() {
        return initModel;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<GZCloudModel.DataBean> getGzCloudModel() {
        return gzCloudModel;
    }

    /**
     * The callback may be null, in which case neither errors nor success are reported. onSuccess
     * is only reached after validation, pinyin conversion and the audio check or download have all
     * completed.
     */
    public void fetchInit(final String businessType, final AQRecordInitCallback callback) {
        String currentColorStr = AQVideoRecordManager.getThemeColorString();
        try {
            // The theme colour is sent as a request parameter, so it is URL-encoded. UTF-8 is
            // always supported on Java, so the catch only leaves the raw string in place.
            currentColorStr = URLEncoder.encode(currentColorStr, "utf-8");
        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        // The relative path is resolved against the mock or configured host. If there is no host,
        // getAbsoluteUrl returns an empty string and the request is made with that.
        ApiRequest.getInstance().getApiService().fetchQuestionsNew(getAbsoluteUrl("/user/api/v2/init"),
                AQVideoRecordManager.getInstance().getApplyId(), currentColorStr, "mp3")
                .enqueue(new ApiRequestCallback<AQRecordInitmodel>() {
                    @Override
                    protected void onSuccess(Request request, final AQRecordInitmodel initmodel) {
                        Log.d("AQRepostory", initmodel.toString());
                        // A response without data is reported with the same "no usable questions"
                        // message as an empty question list.
                        if (initmodel.getData() != null) {
                            // Both lists must be non-empty before any background work starts. The
                            // formal question list is checked first, so if both are empty only its
                            // error is sent.
                            if(DataCheckUtil.isEmptyList(initmodel.getData().getQuestionList())) {
                                if(callback != null) {
                                    callback.error("init question error:没有可用的题目");
                                }
                                return;
                            }
                            if(DataCheckUtil.isEmptyList(initmodel.getData().getAuditionQuestion())) {
                                if(callback != null) {
                                    callback.error("init question error:准备阶段的数据为null");
                                }
                                return;
                            }
                            // The answer lists are converted off the network callback thread. The
                            // results are written back into the same initmodel object, so the
                            // model handed to onSuccess already carries the pinyin lists.
                            ThreadManager.postToBackground(new Runnable() {
                                @Override
                                public void run() {
                                    /** 准备阶段的 **/
                                    List<AQRecordInitmodel.DataBean.AuditionQuestionBean> auditionQuestions = initmodel.getData().getAuditionQuestion();
                                    // Audition beans read getNoAnswers and store into
                                    // setNoAnswersPy, while formal beans use getNoSureAnswers and
                                    // setNoSureAnswerPinyin. The two bean types name these fields
                                    // differently.
                                    for(int i = 0; i < auditionQuestions.size() ; i++) {
                                        AQRecordInitmodel.DataBean.AuditionQuestionBean auditionQuestion = auditionQuestions.get(i);
                                        List<String> noAnswerPinyin = ChineseToPinyinUtils.chineseArrayToPinYinArray(auditionQuestion.getNoAnswers());
                                        List<String> yesAnswerPinyin = ChineseToPinyinUtils.chineseArrayToPinYinArray(auditionQuestion.getSureAnswers());
                                        auditionQuestion.setNoAnswersPy(noAnswerPinyin);
                                        auditionQuestion.setSureAnswersPy(yesAnswerPinyin);
                                    }

                                    /** 正式作答的 **/
                                    List<AQRecordInitmodel.DataBean.QuestionListBean> questionLists = initmodel.getData().getQuestionList();
                                    for(int i = 0 ; i< questionLists.size(); i++) {
                                        AQRecordInitmodel.DataBean.QuestionListBean questionListBean = questionLists.get(i);
                                        List<String> noAnswerPinyin = ChineseToPinyinUtils.chineseArrayToPinYinArray(questionListBean.getNoSureAnswers());
                                        List<String> yesAnswerPinyin = ChineseToPinyinUtils.chineseArrayToPinYinArray(questionListBean.getSureAnswers());
                                        questionListBean.setNoSureAnswerPinyin(noAnswerPinyin);
                                        questionListBean.setSureAnswerPinyin(yesAnswerPinyin);
                                    }
                                    // This task is posted only after both pinyin loops have
                                    // finished, so downloadResource never runs on a model whose
                                    // pinyin lists are still being filled.
                                    ThreadManager.postToBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            //检测是否需要down资源
                                            startResourceDownload(AQVideoRecordV2Repository.this, initmodel, callback);
                                        }
                                    });

                                }
                            });
                        } else {
                            if(callback != null) {
                                callback.error("init question error:没有可用的题目");
                            }
                        }
                    }

                    @Override
                    protected void onError(Request request, String errorMsg) {
                        // Network and server failures are passed on with the same "init question
                        // error:" prefix as the validation errors.
                        if(callback != null) {
                            callback.error("init question error:" + errorMsg);
                        }
                    }
                });
    }

    /**
     * URLs are collected in this order: audition questions, formal questions, repeat-answer audio,
     * then long-time-no-answer audio. The first missing or non-audio URL reports one error and
     * stops, and no download starts. The callback may be null here, in which case isTTsAvaliable
     * reports nothing.
     */
    private void downloadResource(final AQRecordInitmodel initmodel, final AQRecordInitCallback callback) {
        List<String> totalList = new ArrayList<>();
        //1.检查问题的资源是否已经下载
        for(int i = 0; i < initmodel.getData().getAuditionQuestion().size(); i++) {
            AQRecordInitmodel.DataBean.AuditionQuestionBean auditionQuestionBean = initmodel.getData().getAuditionQuestion().get(i);
            String ttsUrl = auditionQuestionBean.getQuestionTtsUrl();
            final boolean result = isTTsAvaliable(ttsUrl, "试音阶段", callback);
            if(!result) {
                return;
            }
            totalList.add(ttsUrl);
        }
        for(int i = 0; i < initmodel.getData().getQuestionList().size(); i++) {
            AQRecordInitmodel.DataBean.QuestionListBean queationListBean = initmodel.getData().getQuestionList().get(i);
            String ttsUrl = queationListBean.getQuestionTtsUrl();
            final boolean result = isTTsAvaliable(ttsUrl, "问题", callback);
            if(!result) {
                return;
            }
            totalList.add(ttsUrl);
        }

        //2.重复作答
        String repeatAnswerUrl = initmodel.getData().getExt().getRepeatAnswer().getUrl();
        final boolean repeatResult = isTTsAvaliable(repeatAnswerUrl, "重复作答", callback);
        if(!repeatResult) {
            return;
        }
        totalList.add(repeatAnswerUrl);

        //3.长时间未答题
        String noAnswerUrl = initmodel.getData().getExt().getLongTimeNoAnswer().getUrl();
        final boolean noAnswerResult = isTTsAvaliable(noAnswerUrl, "长时间不答题", callback);
        if(!noAnswerResult) {
            return;
        }
        totalList.add(noAnswerUrl);

        // The listener is registered on the shared download manager before downloadFiles runs, so
        // this batch's success or failure reaches this callback and initmodel.
        AQRecordDownloadManager.getInstance().setCallback(new AQRecordDownloadManager.AQRecordDownloadListener() {
            @Override
            public void success() {
                if(callback != null) {
                    callback.onSuccess(initmodel);
                }
            }

            @Override
            public void error(String errorUrl, String message) {
                if(callback != null){
                    callback.error("download resource error.url:" + errorUrl + "," + "errorMessage:" + message);
                }
            }
        });
        // Example: 2 audition prompts, 3 questions and the 2 ext prompts give 7 URLs. If 5 of them
        // already have a local file, only 2 are downloaded. A URL that appears twice and is not on
        // disk is listed twice.
        List<String> downloadUrls = getDownloadUrls(totalList);
        // When every file is already cached, success is reported directly and the download manager
        // is not used.
        if(downloadUrls.size() == 0 ) {
            if(callback != null) {
                callback.onSuccess(initmodel);
            }
            return;
        }
        AQRecordDownloadManager.getInstance().downloadFiles(downloadUrls);
    }

    private String getAbsoluteUrl(String url) {

        String host ;
        if(AQVideoRecordManager.getInstance().isMock()) {
            host = "http://mock.example";
        } else {
            host = AQVideoRecordManager.getInstance().getHost();
        }
        if(TextUtils.isEmpty(host)|| TextUtils.isEmpty(url)) {
            return "";
        }
        if(host.endsWith("/")) {
            host = host.substring(0, host.length()-1);
        }
        if(!url.startsWith("/")) {
            url = "/" + url;
        }
        return host + url;
    }

    /**
     * error receives a readable message that includes the stage or URL that failed. onSuccess
     * receives the model after its pinyin lists are filled and its audio is available locally.
     */
    public interface AQRecordInitCallback {

        void error(String failContent);

        void onSuccess(AQRecordInitmodel initmodel);

    }

    /**
     * The caller's callback is passed straight to the request, so this class adds no checks and no
     * error handling here.
     */
    public void fetchGZCloudModel(ApiRequestCallback<GZCloudModel> callback) {
        ApiRequest.getInstance().getApiService().fetchGZCloudModel(getAbsoluteUrl("/user/api/getTamporaryToken")).enqueue(callback);
    }
    /**
     * The check is a substring test, so "a.mp3?t=1" passes, and so would any URL that merely
     * contains ".wav". The type text is only used to name the stage in the error message.
     */
    public boolean isTTsAvaliable(String url, String type, AQRecordInitCallback callback) {
        if(TextUtils.isEmpty(url)) {
            if(callback != null) {
                callback.error(String.format(Locale.CHINA,"init 接口，%s的语音为null", type));
            }
            return false;
        }
        if(!url.contains(".mp3") && !url.contains(".wav")){
            if(callback != null) {
                callback.error(String.format(Locale.CHINA, "init 接口，%s的语音不是wav或mp3格式", type));
            }
            return false;
        }
        return true;
    }
    /**
     * A URL counts as cached when the file returned by getSongFile for it exists. Uncached URLs
     * keep their original order.
     */
    private List<String> getDownloadUrls(List<String> totalList) {
        List<String> downloadList = new ArrayList<>();
        for(int i = 0; i< totalList.size(); i++) {
            String url = totalList.get(i);
            if(!AQVideoRecordManager.getInstance().getSongFile(url).exists()) {
                downloadList.add(url);
            }
        }
        return downloadList;
    }

    /**
     * A static entry point that delegates to the private downloadResource for the given instance.
     * The background task in fetchInit calls it with the repository itself.
     */
    static void startResourceDownload(AQVideoRecordV2Repository aqVideoRecordV2Repository, AQRecordInitmodel initmodel, AQRecordInitCallback callback) {
        aqVideoRecordV2Repository.downloadResource(initmodel, callback);
    }

    /**
     * The whole check model is serialized with Gson, logged at debug level, and sent as an
     * application/json body to the submit endpoint. The response goes straight to the caller's
     * callback.
     */
    public void uploadVideoInfo(CheckVideoInfoModel checkModel, ApiRequestCallback<BaseApiModel> callback) {
        String jsonList = new Gson().toJson(checkModel);
        Log.d(TAG, "----json---");
        Log.d(TAG, jsonList);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonList);
        ApiRequest.getInstance().getApiService().uploadVideoInfos(getAbsoluteUrl("/user/api/v2/submitVideo"), body).enqueue(callback);
    }
}
