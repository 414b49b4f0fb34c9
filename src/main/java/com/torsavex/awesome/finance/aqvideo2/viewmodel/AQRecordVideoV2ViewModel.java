/*
 * Uploads a recorded question-and-answer video for an Activity, then posts the collected answer
 * data to the backend and reports the outcome to the record manager's callback. The constructor
 * builds a CheckVideoInfoModel with one empty video piece and one speech-recognition entry per
 * question. uploadVideoAndVideoInfos is the entry point: it stores the path, shows a progress
 * dialog and calls uploadVideo2. uploadVideo2 uploads the file, resolves the file identifier
 * through showFiles, uses it as the video URL and then calls uploadVideoInfos. Every upload
 * failure records a network event and offers a retry that reuses the stored path. The held
 * Activity gates every dialog, and every dialog shown copies its text into resultModel.
 */
package com.torsavex.awesome.finance.aqvideo2.viewmodel;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordModel;
import com.torsavex.awesome.finance.aqvideo2.BuildConfig;
import com.torsavex.awesome.finance.aqvideo2.dialog.ConfirmMessageDialog;
import com.torsavex.awesome.finance.aqvideo2.dialog.MessageDialog;
import com.torsavex.awesome.finance.aqvideo2.http.ApiRequestCallback;
import com.torsavex.awesome.finance.aqvideo2.listener.OkCancelListener;
import com.torsavex.awesome.finance.aqvideo2.model.AQRecordInitmodel;
import com.torsavex.awesome.finance.aqvideo2.model.BaseApiModel;
import com.torsavex.awesome.finance.aqvideo2.model.CheckVideoInfoModel;
import com.torsavex.awesome.finance.aqvideo2.repository.AQVideoRecordV2Repository;
import com.torsavex.awesome.finance.aqvideo2.statistic.AQRecordV2EventType;
import com.torsavex.awesome.finance.aqvideo2.statistic.StatisticTool;
import com.torsavex.awesome.finance.aqvideo2.util.SongPlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the Activity until releaseResource clears it; the dialog helpers and the upload callbacks
 * that check it do nothing after that.
 */
public class AQRecordVideoV2ViewModel {
    private static final String TAG = "AQRecordVideoV2VM";

    private AppCompatActivity activity;
    private CheckVideoInfoModel checkVideoInfoModel;
    private AQVideoRecordV2Repository recordV2Repository;
    private SongPlayerManager songPlayerManager;
    private ProgressDialog progressDialog;
    private AQVideoRecordModel resultModel;
    /**
     * Becomes true only when uploadVideoInfos gets a successful response; nothing in this class
     * resets it.
     */
    private boolean isAQRecordSuccess = false;
    /**
     * Written only through setCancelRecord and exposed through its getter; this class never reads
     * it to change its own flow.
     */
    private boolean isCancelRecord = false;

    /**
     * The path last passed to uploadVideoAndVideoInfos, kept so that the retry button in
     * repeatUploadVideo can upload the same file again.
     */
    private String filePath;

    /**
     * Its cancel button finishes the Activity if it is still alive, and its ok button does
     * nothing.
     */
    private OkCancelListener uploadDialogListener = new OkCancelListener() {
        @Override
        public void cancel() {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        @Override
        public void ok() {
        }
    };
    /**
     * Both buttons finish the Activity, so every message dialog shown with this listener ends the
     * screen whichever button is pressed.
     */
    public OkCancelListener messageDialogListener = new OkCancelListener() {
        @Override
        public void cancel() {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        @Override
        public void ok() {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    };

    /**
     * questionList must not be null, because initCheckVideoInfoModel calls size() on it; an empty
     * list gives empty piece and result lists.
     */
    public AQRecordVideoV2ViewModel(AppCompatActivity activity, List<AQRecordInitmodel.DataBean.QuestionListBean> questionList) {
        this.activity = activity;
        recordV2Repository = new AQVideoRecordV2Repository();
        checkVideoInfoModel = new CheckVideoInfoModel();
        resultModel = new AQVideoRecordModel();
        initCheckVideoInfoModel(questionList);
    }

    /**
     * Returns the JSON config string for UploadService, or an empty string if building the object
     * throws JSONException. With org.json, putting a null value removes that key, so an empty path
     * or ACL is simply left out rather than written as null.
     */
    private String buildUploadConfigParam(String baseUrl,
                                          String path,
                                          String accessKey,
                                          String secretKey,
                                          String bucket,
                                          String acl) {
        JSONObject jsonObject = new JSONObject();
        String config = "";
        try {
            jsonObject.put("upload_way", "cylavik_cloud");
            jsonObject.put("bucket", bucket);
            jsonObject.put("path", path);
            jsonObject.put("access_key", accessKey);
            jsonObject.put("secret_key", secretKey);
            jsonObject.put("base_url", baseUrl);
            jsonObject.put("acl", acl);

            config = jsonObject.toString();
        } catch (JSONException e) {
        }
        return config;
    }

    /**
     * 隐藏进度条加载框
     */
    private void hideLoading() {
        // Clearing the reference makes a second call a no-op and makes showLoading build a new
        // dialog next time.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * 初始化视频信息的model
     */
    private void initCheckVideoInfoModel(List<AQRecordInitmodel.DataBean.QuestionListBean> questionList) {
        // Index i of both lists belongs to question i, so the video pieces and the recognition
        // results stay aligned with questionList order. For example, three questions give three
        // pieces and three results, each result starting at 0 with an empty answer list.
        List<CheckVideoInfoModel.AnswerQuestionModel> videoList = new ArrayList<>();
        List<CheckVideoInfoModel.AsrResultModel> asrResults = new ArrayList<>();
        for (int i = 0; i < questionList.size(); i++) {
            CheckVideoInfoModel.AnswerQuestionModel answerQuestionModel = new CheckVideoInfoModel.AnswerQuestionModel();
            answerQuestionModel.setNativeTimeDotModels(new ArrayList<>());
            videoList.add(answerQuestionModel);

            CheckVideoInfoModel.AsrResultModel asrResultModel = new CheckVideoInfoModel.AsrResultModel();
            asrResultModel.setResult(0);
            asrResultModel.setQuestionId(questionList.get(i).getQuestionId());
            asrResultModel.setAnswerAsr(new ArrayList<>());
            asrResults.add(asrResultModel);
        }
        checkVideoInfoModel.setAsrResults(asrResults);
        checkVideoInfoModel.setVideoPieces(videoList);
        // applyId and token are read from the manager once, when the ViewModel is built, and
        // copied into the model.
        checkVideoInfoModel.setApplyId(AQVideoRecordManager.getInstance().getApplyId());
        checkVideoInfoModel.setToken(AQVideoRecordManager.getInstance().getToken());
        checkVideoInfoModel.setSdkVersion(BuildConfig.VERSION_NAME);
    }

    /**
     * Both the null check and isFinishing are needed: releaseResource nulls the field, and a
     * finishing Activity can no longer safely host dialog fragments.
     */
    private boolean isActivityAvaliable() {
        return activity != null && !activity.isFinishing();
    }

    /**
     * 上传完视频后，上传视频信息
     */
    private void uploadVideoInfos() {
        // If the Activity is gone, the info request is never sent, so neither the success callback
        // nor the success flag is reached.
        if (!isActivityAvaliable()) {
            return;
        }
        // Both outcomes hide the loading dialog first. Unlike the file-upload failures, an error
        // here shows only a message dialog that closes the screen, with no retry, and logs a
        // network event that carries the error text.
        recordV2Repository.uploadVideoInfo(checkVideoInfoModel, new ApiRequestCallback<BaseApiModel>() {
            @Override
            protected void onError(Request request, String error) {
                hideLoading();
                showMessageDialog("", "upload video info error:" + error, "我知道了", messageDialogListener);
                JSONObject jsonObject = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_NET, "upload video info error", "", error);
                AQVideoRecordManager.getInstance().trackJSONString(jsonObject.toString());
            }

            @Override
            protected void onSuccess(Request request, BaseApiModel returnModel) {
                hideLoading();
                // The flag is set before the dialog is shown. showMessageDialog then writes the
                // success text into resultModel, so the manager callback receives the URL, the
                // file size and that message together. If the Activity is finishing, the dialog is
                // skipped and the message keeps its earlier value.
                isAQRecordSuccess = true;
                showMessageDialog("", "成功录制并已提交合规视频", "完成录制", messageDialogListener);
                if (AQVideoRecordManager.getInstance().getCallback() != null) {
                    AQVideoRecordManager.getInstance().getCallback().onSuccess(getResultModel());
                }
            }
        });
    }

    public CheckVideoInfoModel getCheckVideoInfoModel() {
        return checkVideoInfoModel;
    }

    public AQVideoRecordModel getResultModel() {
        return resultModel;
    }

    public boolean isAQRecordSuccess() {
        return isAQRecordSuccess;
    }

    public boolean isCancelRecord() {
        return isCancelRecord;
    }

    /**
     * 播放音频，正在播放时不重复播放
     */
    public void play(String url, SongPlayerManager.SongPlayerListener listener) {
        if (songPlayerManager == null) {
            songPlayerManager = new SongPlayerManager();
        }
        if (!songPlayerManager.isPlaying()) {
            songPlayerManager.setListener(listener);
            songPlayerManager.start(url);
        }
    }

    /**
     * After this call the Activity is null, so later dialog calls and upload callbacks that check
     * it return early. A later play call creates a new player.
     */
    public void releaseResource() {
        if (songPlayerManager != null) {
            songPlayerManager.release();
            songPlayerManager = null;
        }
        if (activity != null) {
            activity = null;
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * 上传失败时提示，可选择重新上传或退出
     */
    private void repeatUploadVideo(String errorMessage) {
        showConfireMessageDialog("", errorMessage, "取消", "重新上传", new OkCancelListener() {
            @Override
            public void cancel() {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }

            @Override
            public void ok() {
                uploadVideoAndVideoInfos(filePath);
            }
        });
    }

    public void setCancelRecord(boolean cancelRecord) {
        isCancelRecord = cancelRecord;
    }

    /**
     * 显示确认框
     */
    public void showConfireMessageDialog(String title, String message, String cancelTitle, String okTitle, OkCancelListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ConfirmMessageDialog dialog = new ConfirmMessageDialog();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelTitle(cancelTitle);
        dialog.setOkTitle(okTitle);
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager(), "confirm");
        // The message is recorded only after the dialog is shown, so resultModel always carries
        // the text of the last dialog actually displayed.
        resultModel.setMessage(message);
    }

    /**
     * 显示消息框
     */
    public void showMessageDialog(String title, String message, String okTitle, OkCancelListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOkTitle(okTitle);
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager(), "confirm");
        resultModel.setMessage(message);
    }

    /**
     * The dialog is a horizontal bar from 0 to 100 that neither the back key nor an outside touch
     * can dismiss. Only hideLoading or releaseResource closes it.
     */
    private void showLoading() {
        if (activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("完成录制");
            progressDialog.setMessage("正在上传中，请稍后...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(0);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * 上传视频，上传成功进行信息上传，上传失败进行提示
     *
     * @param filePath  上传文件的绝对路径
     * @param accessKey appkey
     * @param secret    secret
     * @param bucket    bucket
     * @param path      上传目录
     */
    private void uploadVideo(String filePath, String accessKey, String secret, String bucket, String path) {
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(activity, "上传文件不存在", Toast.LENGTH_SHORT).show();
            showMessageDialog("", "上传文件不存在", "我知道了", messageDialogListener);
            return;
        }
        if (TextUtils.isEmpty(accessKey)) {
            showMessageDialog("", "上传的appkey为空", "我知道了", messageDialogListener);
            return;
        }
        if (TextUtils.isEmpty(secret)) {
            showMessageDialog("", "secret不能为空", "我知道了", messageDialogListener);
            return;
        }
        if (TextUtils.isEmpty(bucket)) {
            showMessageDialog("", "bucket不能为空", "我知道了", messageDialogListener);
            return;
        }
        List<String> pathList = new ArrayList<>();
        pathList.add(filePath);
        String baseUrl = AQVideoRecordManager.getInstance().getUploadBaseUrl();
        // The config asks for the private ACL, and the base URL is read from the manager on each
        // call.
        String uploadParam = buildUploadConfigParam(baseUrl, path, accessKey, secret, bucket, Constants.FileAcl.PRIVATE_ACL.getAcl());
        UploadParamsV2 params = new UploadParamsV2.Builder()
                .bizId("")
                .token(AQVideoRecordManager.getInstance().getToken())
                .isPrivate(true)
                .compressed(false)
                .loginType(2)
                .fileType(2)
                .fileNames(pathList)
                .build();
        GZFileUploadResultCallback callback = new GZFileUploadResultCallback() {
            @Override
            public void onSuccess(List<GzUploadResultModel> successResult) {
                if (!isActivityAvaliable()) {
                    return;
                }
                List<String> fileIds = new ArrayList<>();
                for (GzUploadResultModel model : successResult) {
                    fileIds.add(model.fileIdentifier);
                }
                // Here the resolved file info is requested, but both showFiles callbacks are
                // empty, so nothing from this call reaches resultModel.
                UploadServiceV2.getInstance().showFiles(params, fileIds, null, new GZFileShowCallback() {
                    @Override
                    public void onSuccess(GZFileShowHandler handler) {
                    }

                    @Override
                    public void onFail(String error) {
                    }
                });
            }

            @Override
            public void onFailure(
                    List<GzUploadResultModel> successResult,
                    List<GzUploadResultModel> failResult,
                    int errorCode,
                    String errorMessage
            ) {
            }
        };
        UploadServiceV2.getInstance().executeUpload(new UploadServiceV2.UploadConfig.Builder(activity, params, callback).setProgressCallback(new UploadProgressCallback() {
            @Override
            public void onProgress(int current, int total) {
            }
        }).build());
        // Only the first uploaded item is used: its download URL becomes the video URL and its
        // size becomes the file size. A null or empty list does nothing further and leaves the
        // loading dialog showing.
        UploadService.getInstance().upload(activity.getApplicationContext(), pathList, uploadParam, new OnUploadCallback() {
            @Override
            public void onSuccess(List<UploadFileModel> uploadList) {
                Log.d(TAG, "onUploadSuccess()");
                if (!isActivityAvaliable()) {
                    return;
                }
                if (uploadList != null && uploadList.size() > 0) {
                    UploadFileModel model = uploadList.get(0);
                    String videoUrl = model.downloadUrl;
                    resultModel.setUrl(videoUrl);
                    resultModel.setFileSize(model.fileSize);
                    if (AQVideoRecordManager.getInstance().isDebug()) {
                        Log.d(TAG, model.signedUrl);
                    }
                    checkVideoInfoModel.setVideoUrl(videoUrl);
                    uploadVideoInfos();
                }
            }

            @Override
            public void onFailure(UploadFileModel errorItem, int errorCode, String errorMsg) {
                String.format(Locale.US, "onUploadFail(), errorCode: %d, errorMsg: %s", errorCode, errorMsg);
                JSONObject jsonObject = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_NET, "gzcloud upload error", "", errorMsg);
                AQVideoRecordManager.getInstance().trackJSONString(jsonObject.toString());
                repeatUploadVideo(errorMsg);
                hideLoading();
            }

            @Override
            public void onProgress(int current, int total) {
                // The fraction of the upload done, as a double: for example, 50 of 200 bytes gives
                // 0.25. Double division does not throw, so a total of 0 gives Infinity or NaN here
                // rather than an exception.
                double percent = current * 1.0 / total;
                Log.d(TAG, String.format(Locale.US, "onProgress(), percent: %f, speedBytes: %f", percent, percent));
                if (progressDialog != null) {
                    progressDialog.setProgress((int) percent);
                }
            }
        });
    }

    /**
     * 上传视频，上传成功进行信息上传，上传失败进行提示
     */
    public void uploadVideo2(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            hideLoading();
            Toast.makeText(activity, "上传文件不存在", Toast.LENGTH_SHORT).show();
            showMessageDialog("", "上传文件不存在", "我知道了", messageDialogListener);
            return;
        }
        String bizId = AQVideoRecordManager.getInstance().getBizId();
        int loginType = AQVideoRecordManager.getInstance().getLoginType();
        // A login type of 0 from the manager falls back to 2. For example, 0 becomes 2 while 1
        // stays 1.
        if (loginType == 0) {
            loginType = 2;
        }
        List<String> pathList = new ArrayList<>();
        pathList.add(filePath);
        // final because the success callback below passes the same params on to showFiles.
        final UploadParamsV2 params = new UploadParamsV2.Builder()
                .bizId(bizId)
                .token(AQVideoRecordManager.getInstance().getToken())
                .isPrivate(true)
                .compressed(false)
                .loginType(loginType)
                .fileType(2)
                .fileNames(pathList)
                .build();
        // The identifiers of all uploaded files are collected, but after showFiles only the first
        // resolved entry is used. Its file identifier, not a download URL, becomes the video URL,
        // and the file size is measured from the local filePath rather than taken from the server
        // response.
        GZFileUploadResultCallback callback = new GZFileUploadResultCallback() {
            @Override
            public void onSuccess(List<GzUploadResultModel> successResult) {
                if (!isActivityAvaliable()) {
                    return;
                }
                List<String> fileIds = new ArrayList<>();
                for (GzUploadResultModel model : successResult) {
                    fileIds.add(model.fileIdentifier);
                }
                UploadServiceV2.getInstance().showFiles(params, fileIds, null, new GZFileShowCallback() {
                    @Override
                    public void onSuccess(GZFileShowHandler handler) {
                        List<GZShowFileModel> infoList = handler.getSuccessArray();
                        if (infoList != null && infoList.size() > 0) {
                            GZShowFileModel model = infoList.get(0);
                            String videoUrl = model.getFileIdentifier();
                            resultModel.setUrl(videoUrl);
                            long fileSize = FileUtils.getFileLength(filePath);
                            resultModel.setFileSize(fileSize);
                            if (AQVideoRecordManager.getInstance().isDebug()) {
                                Log.d(TAG, model.getFileIdentifier());
                            }
                            checkVideoInfoModel.setVideoUrl(videoUrl);
                            uploadVideoInfos();
                        } else {
                            hideLoading();
                            repeatUploadVideo("upload video file info empty");
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // Same handling as an upload failure: log a network event with the error,
                        // offer the retry prompt, then hide the loading dialog.
                        String.format(Locale.US, "onUploadFail(), errorCode: %d, errorMsg: %s", -1, error);
                        JSONObject jsonObject = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_NET, "gzcloud upload error", "", error);
                        AQVideoRecordManager.getInstance().trackJSONString(jsonObject.toString());
                        repeatUploadVideo(error);
                        hideLoading();
                    }
                });
            }

            // Any files that uploaded in a partial success are ignored. The error message is
            // logged and shown in the retry prompt, and retrying uploads the whole file list
            // again.
            @Override
            public void onFailure(
                    List<GzUploadResultModel> successResult,
                    List<GzUploadResultModel> failResult,
                    int errorCode,
                    String errorMessage
            ) {
                String.format(Locale.US, "onUploadFail(), errorCode: %d, errorMsg: %s", errorCode, errorMessage);
                JSONObject jsonObject = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_NET, "gzcloud upload error", "", errorMessage);
                AQVideoRecordManager.getInstance().trackJSONString(jsonObject.toString());
                repeatUploadVideo(errorMessage);
                hideLoading();
            }
        };
        // The upload is set up with the Activity, the params and the result callback above. Its
        // progress callback is empty, so this path never moves progressDialog from 0.
        UploadServiceV2.getInstance().executeUpload(new UploadServiceV2.UploadConfig.Builder(activity, params, callback).setProgressCallback(new UploadProgressCallback() {
            @Override
            public void onProgress(int current, int total) {
            }
        }).build());
    }

    /**
     * 上传视频及视频数据
     */
    public void uploadVideoAndVideoInfos(String filePath) {
        this.filePath = filePath;
        showLoading();
        uploadVideo2(this.filePath);
    }
}
