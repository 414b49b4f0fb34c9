/*
 * Drives a video-recording session: it asks a repository for cloud settings and a question list,
 * uploads the recorded file by one of two upload paths, and then sends the file's URL, together
 * with the answer timings, to the backend. The repository's LiveData objects are passed straight
 * through, and every failure path in the two upload methods posts a message and false to them.
 * Both upload paths end in uploadVideoInfos, and they share fileUrl, resultModel and
 * answerQuestionModels. Callers must fill the answer list (through getAnswerQuestionModels) before
 * an upload succeeds, or the submission stops with a toast.
 */
package com.torsavex.awesome.finance.aqvideo.viewmodel;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.torsavex.awesome.file.upload.OnUploadCallback;
import com.torsavex.awesome.file.upload.UploadFileModel;
import com.torsavex.awesome.file.upload.UploadService;
import com.torsavex.awesome.file.upload.spectre.util.Constants;
import com.torsavex.awesome.file.upload.spectre.util.FileUtils;
import com.torsavex.awesome.file.upload2.UploadServiceV2;
import com.torsavex.awesome.file.upload2.callback.GZFileShowCallback;
import com.torsavex.awesome.file.upload2.callback.GZFileUploadResultCallback;
import com.torsavex.awesome.file.upload2.callback.UploadProgressCallback;
import com.torsavex.awesome.file.upload2.model.GZFileShowHandler;
import com.torsavex.awesome.file.upload2.model.GZShowFileModel;
import com.torsavex.awesome.file.upload2.model.GzUploadResultModel;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;
import com.torsavex.awesome.finance.aqvideo.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo.AQVideoRecordModel;
import com.torsavex.awesome.finance.aqvideo.model.CheckVideoInfoModel;
import com.torsavex.awesome.finance.aqvideo.model.GZCloudModel;
import com.torsavex.awesome.finance.aqvideo.model.QuestionListModel;
import com.torsavex.awesome.finance.aqvideo.repository.VideoRecordRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRecordHomeViewModel {

    private static final String TAG = "VideoRecordVM";

    /**
     * The constructor creates a new repository and result model for each instance, so every getter
     * below reads state that belongs to this view model alone.
     */
    private VideoRecordRepository repository;
    private Activity activity;
    //文件上传地址
    private String fileUrl = null;
    /**
     * Filled by the upload callbacks with the uploaded file's URL and size. Callers read it
     * through getResultModel.
     */
    private AQVideoRecordModel resultModel;
    /**
     * The same list instance is returned by getAnswerQuestionModels and passed by both upload
     * paths. Entries the caller adds are therefore the ones that get submitted.
     */
    private List<CheckVideoInfoModel.AnswerQuestionModel> answerQuestionModels = new ArrayList<>();


    public VideoRecordHomeViewModel(Activity activity) {
        this.activity = activity;
        repository = new VideoRecordRepository();
        resultModel = new AQVideoRecordModel();
    }

    public AQVideoRecordModel getResultModel() {
        return resultModel;
    }

    public MutableLiveData<GZCloudModel.DataBean> getGZCloudModel() {
        return repository.getGzCloudModel();
    }

    public MutableLiveData<QuestionListModel.QuestionModel> getQuestionsModel() {
        return repository.getQuestionsModel();
    }

    public MutableLiveData<String> getErrorMessageModel() {
        return repository.getErrorMessageModel();
    }

    public MutableLiveData<Boolean> getUploadVideoInfoModel() {
        return repository.getUploadVideoInfoModel();
    }

    /**
     * Returns the field itself, not a copy, so callers add answer entries to it directly.
     */
    public List<CheckVideoInfoModel.AnswerQuestionModel> getAnswerQuestionModels() {
        return answerQuestionModels;
    }

    /***
     * 获取云信息
     */
    public void fetchGZCloudModel() {
        repository.fetchGZCloudModel();
    }

    /**
     * 获取问题
     */
    public void fetchQuestion(String orderId, String skinColor) {
        // An empty or null order id stops here: no request is made, and the error text and false
        // are posted instead.
        if (TextUtils.isEmpty(orderId)) {
            repository.getErrorMessageModel().setValue("订单id为空");
            repository.getUploadVideoInfoModel().setValue(false);
            return;
        }
        // colorParsed marks a successful parse. Any colour string that Color.parseColor rejects leaves it
        // unchanged, and the default colour is used instead.
        int textColor = -1;
        boolean colorParsed = false;
        try {
            // For example, "#FF0000" parses and is sent unchanged, while "303741" (no leading '#')
            // throws, so "#303741" is sent.
            textColor = Color.parseColor(skinColor);
            colorParsed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!colorParsed) {
            //色值不正确赋予默认值
            skinColor = "#303741";
        }
        repository.fetchQuetions(orderId, skinColor);
    }

    /**
     * Packs the v1 upload settings into a JSON string with seven keys, including the credentials
     * passed in. If a put throws JSONException, the catch keeps config as it was initialised and
     * that value is returned.
     */
    private String buildUploadConfigParam(String baseUrl, String path, String appKey, String secret, String bucket,
                                          String acl) {
        JSONObject jo = new JSONObject();
        String config = "";
        try {
            jo.put("upload_way", "cylavik_cloud");
            jo.put("bucket", bucket);
            jo.put("path", path);
            jo.put("access_key", appKey);
            jo.put("secret_key", secret);
            jo.put("base_url", baseUrl);
            jo.put("acl", acl);
            config = jo.toString();
        } catch (JSONException e) {
        }
        return config;
    }

    /**
     * 上传视频文件（上传策略1.0）
     *
     * @param filePath  文件地址
     * @param appKey    access key
     * @param secretKey secret key
     * @param bucket    bucket
     * @param path      path ，上传路径
     */
    public void uploadVideo(String filePath, String appKey, String secretKey, String bucket, String path) {
        // Checks run in a fixed order: file existence, then appKey, secretKey and bucket. The
        // first failure posts its message and false, then returns. path is not checked and is
        // passed on as given.
        File file = new File(filePath);
        if (!file.exists()) {
            // Only the missing-file case also shows a toast; the other checks post to the LiveData
            // alone.
            Toast.makeText(activity, "上传地址不存在", Toast.LENGTH_SHORT).show();
            repository.getErrorMessageModel().setValue("上传地址不存在");
            repository.getUploadVideoInfoModel().setValue(false);
            return;
        }

        if (TextUtils.isEmpty(appKey)) {
            repository.getErrorMessageModel().setValue("appkey不能为空");
            repository.getUploadVideoInfoModel().setValue(false);
            return;
        }

        if (TextUtils.isEmpty(secretKey)) {
            repository.getErrorMessageModel().setValue("secret不能为空");
            repository.getUploadVideoInfoModel().setValue(false);
            return;
        }

        if (TextUtils.isEmpty(bucket)) {
            repository.getErrorMessageModel().setValue("bucket不能为空");
            repository.getUploadVideoInfoModel().setValue(false);
            return;
        }

        // Cleared before each v1 upload; the success callback sets it again.
        fileUrl = null;

        List<String> files = new ArrayList<>();
        files.add(filePath);
        // The base URL comes from the manager singleton, and the ACL is the private constant, so
        // the uploaded object is stored as private.
        String uploadConfigParam = buildUploadConfigParam(AQVideoRecordManager.getInstance().getUploadBaseUrl(), path,
                appKey, secretKey, bucket, Constants.FileAcl.PRIVATE_ACL.getAcl());
        UploadService.getInstance().upload(activity.getApplicationContext(), files, uploadConfigParam,
                new OnUploadCallback() {
                    @Override
                    public void onSuccess(List<UploadFileModel> fileList) {
                        Log.d(TAG, "onUploadSuccess()");
                        // Only the first returned file is used. A null or empty list leads to no
                        // submission and posts nothing.
                        if (null != fileList && fileList.size() > 0) {
                            UploadFileModel result = fileList.get(0);
                            fileUrl = result.downloadUrl;
                            resultModel.setUrl(fileUrl);
                            resultModel.setFileSize(result.fileSize);
                            if (AQVideoRecordManager.getInstance().isDebug()) {
                                // The signed URL is logged only when the manager reports debug
                                // mode.
                                Log.d(TAG, result.signedUrl);
                            }
                            //上传参数到后台
                            uploadVideoInfos(AQVideoRecordManager.getInstance().getApplyId(),
                                    AQVideoRecordManager.getInstance().getToken(),
                                    fileUrl,
                                    answerQuestionModels);
                        }
                    }

                    @Override
                    public void onFailure(UploadFileModel fileInfo, int code, String error) {
                        // MutableLiveData.setValue must be called on the main thread, so these
                        // failure posts rely on the callback being delivered there.
                        Log.d(TAG, String.format(Locale.US, "onUploadFail(), errorCode: %d, errorMsg: %s", code, error));
                        repository.getErrorMessageModel().setValue("上传失败：" + error);
                        repository.getUploadVideoInfoModel().setValue(false);
                    }

                    @Override
                    public void onProgress(int curSize, int totalSize) {
                        // The ratio runs from 0 to 1; for example, 512 of 2048 gives 0.25. It is
                        // only logged and does not drive any UI.
                        double percent = 1.0 * curSize / totalSize;
                        Log.d(TAG, String.format(Locale.US, "onProgress(), percent: %f, speedBytes: %f", percent,
                                percent));
                    }
                });
    }


    /**
     * 上传视频文件（上传策略2.0）
     *
     * @param filePath 文件地址
     */
    public void uploadVideo2(String filePath) {
        // Unlike the v1 path, only file existence is checked here. Biz id, token and login type
        // come from the manager singleton.
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(activity, "上传文件不存在", Toast.LENGTH_SHORT).show();
            repository.getErrorMessageModel().setValue("上传地址不存在");
            repository.getUploadVideoInfoModel().setValue(false);
            return;
        }
        String bizId = AQVideoRecordManager.getInstance().getBizId();
        int loginType = AQVideoRecordManager.getInstance().getLoginType();
        List<String> fileNames = new ArrayList<>();
        fileNames.add(filePath);
        // The same params object is later passed to showFiles, so both stages use the same biz id
        // and token.
        UploadParamsV2 params = new UploadParamsV2.Builder()
                .bizId(bizId)
                .token(AQVideoRecordManager.getInstance().getToken())
                .isPrivate(true)
                .compressed(false)
                .loginType(loginType == 0 ? 2 : loginType)
                .fileType(2)
                .fileNames(fileNames)
                .build();

        GZFileUploadResultCallback apiCallback = new GZFileUploadResultCallback() {

            @Override
            public void onSuccess(List<GzUploadResultModel> fileList) {
                // If the activity is gone or finishing, the result is dropped without posting
                // anything.
                if (!isActivityAvaliable()) {
                    return;
                }
                //一般情况下只存在一个文件
                List<String> filePaths = new ArrayList<>();
                // Collects the identifier of each uploaded file so that showFiles can resolve them
                // in the second stage.
                for (GzUploadResultModel uploadResult : fileList
                ) {
                    filePaths.add(uploadResult.fileIdentifier);

                }

                // Second stage: the identifiers are resolved through showFiles, and the first
                // successfully resolved identifier becomes the URL that is stored and submitted.
                UploadServiceV2.getInstance().showFiles(params, filePaths, null, new GZFileShowCallback() {
                    @Override
                    public void onSuccess(GZFileShowHandler handler) {
                        List<GZShowFileModel> resultArray = handler.getSuccessArray();
                        // Only the first resolved file is used. An empty or null array posts
                        // an error and false.
                        if (null != resultArray && resultArray.size() > 0) {
                            GZShowFileModel result = resultArray.get(0);
                            fileUrl = result.getFileIdentifier();
                            resultModel.setUrl(fileUrl);
                            // The size is read from the local file, whereas the v1 path takes it
                            // from the upload result.
                            resultModel.setFileSize(FileUtils.getFileLength(filePath));
                            if (AQVideoRecordManager.getInstance().isDebug()) {
                                Log.d(TAG, result.getFileIdentifier());
                            }
                            //上传参数到后台
                            uploadVideoInfos(AQVideoRecordManager.getInstance().getApplyId(),
                                    AQVideoRecordManager.getInstance().getToken(),
                                    fileUrl,
                                    answerQuestionModels);
                        } else {
                            repository.getErrorMessageModel().setValue("上传失败：upload video file info empty");
                            repository.getUploadVideoInfoModel().setValue(false);
                        }

                    }

                    @Override
                    public void onFail(String error) {
                        // showFiles gives no error code, so -1 is logged in its place.
                        Log.d(TAG, String.format(Locale.US, "onUploadFail(), errorCode: %d, errorMsg: %s", -1, error));
                        repository.getErrorMessageModel().setValue("上传失败：" + error);
                        repository.getUploadVideoInfoModel().setValue(false);
                    }
                });
            }

            // Any upload failure, even one where some files succeeded, posts the error and false.
            @Override
            public void onFailure(List<GzUploadResultModel> successList, List<GzUploadResultModel> failList,
                                   int code, String error) {
                Log.d(TAG, String.format(Locale.US, "onUploadFail(), errorCode: %d, errorMsg: %s", code, error));
                repository.getErrorMessageModel().setValue("上传失败：" + error);
                repository.getUploadVideoInfoModel().setValue(false);
            }

        };

        // Progress is accepted but ignored on this path.
        UploadProgressCallback progressCallback = new UploadProgressCallback() {
            @Override
            public void onProgress(int curSize, int totalSize) {
            }
        };
        // The builder ties the activity, the shared params and the result callback into one
        // config, and executeUpload then starts the first stage.
        UploadServiceV2.UploadConfig config =
                new UploadServiceV2.UploadConfig
                        .Builder(activity, params, apiCallback)
                        .setProgressCallback(progressCallback)
                        .build();
        UploadServiceV2.getInstance().executeUpload(config);
    }

    /**
     * 视频信息提交
     *
     * @param applyId              订单id
     * @param token                token
     * @param videoUrl             视频地址
     * @param answerQuestionModels 问题时间
     */
    public void uploadVideoInfos(String applyId, String token, String videoUrl,
                                 List<CheckVideoInfoModel.AnswerQuestionModel> answerQuestionModels) {

        // Each check shows a toast and returns without posting to the LiveData. Checks run in
        // order: token, then video URL, then a non-empty answer list. applyId is not checked.
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(activity, "用户未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(activity, "无效的录制视频地址", Toast.LENGTH_SHORT).show();
            return;
        }

        if (null == answerQuestionModels || answerQuestionModels.size() == 0) {
            Toast.makeText(activity, "无效的问题时间", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Wraps token, URL, apply id and answer pieces into one model, with video type fixed
            // at 1. Exceptions from building it or from the repository call are caught and only
            // printed.
            CheckVideoInfoModel model = new CheckVideoInfoModel();
            model.setToken(token);
            model.setVideoUrl(videoUrl);
            model.setApplyId(applyId);
            model.setVideoPieces(answerQuestionModels);
            model.setVideoType(1);
            repository.uploadVideoInfo(model);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Used only by the v2 success callback. It returns false when no activity was given or when
     * the activity is finishing.
     */
    private boolean isActivityAvaliable() {
        return null != activity && !activity.isFinishing();
    }
}
