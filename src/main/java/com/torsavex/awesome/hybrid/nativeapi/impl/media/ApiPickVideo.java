/*
 * Implements the "pickVideo" bridge call. It lets the user pick or record one video, uploads it,
 * looks up its URL, reads its width, height and duration, and answers once through the callback
 * given to setCallback. parseParams must run before execute because it sets albumAllowed and
 * cameraAllowed, and the storage check in execute depends on them. Control passes from
 * checkPermissionsAndPick, or from accept after a permission or settings round trip, to pickMedia,
 * then processFiles, uploadFiles and readVideoMetadata, and ends in respondResult or an error
 * response. The shared result and loadingDialog fields carry state between these asynchronous
 * steps.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.camera2record.Camera2Config;
import com.torsavex.awesome.camera2record.camera.Camera2RecordActivity;
import com.torsavex.awesome.choosefile.ImageSelectService;
import com.torsavex.awesome.file.upload2.UploadServiceV2;
import com.torsavex.awesome.file.upload2.callback.GZFileShowCallback;
import com.torsavex.awesome.file.upload2.callback.GZFileUploadResultCallback;
import com.torsavex.awesome.file.upload2.model.GZFileShowHandler;
import com.torsavex.awesome.file.upload2.model.GZShowFileModel;
import com.torsavex.awesome.file.upload2.model.GzUploadResultModel;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.nativeapi.impl.media.launcher.ActivityLauncher;
import com.torsavex.awesome.hybrid.nativeapi.impl.media.model.PickParams;
import com.torsavex.awesome.hybrid.webview.expend.LoadingDialog;
import com.torsavex.awesome.hybrid.webview.expend.PermissionUtils;
import com.torsavex.awesome.hybrid.webview.expend.SimpleDialog;
import com.torsavex.awesome.hybrid.webview.expend.Utils;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;
import com.torsavex.awesome.utils.CollectionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Implements Consumer<Object> so the instance can register itself as a bridge event listener.
 * accept then receives the integer request codes 10000 (permission request) and 4096 (return from
 * app settings).
 */
@AutoRegister
@Target
public class ApiPickVideo implements NativeApi, Consumer<Object> {
    @Inject
    public WebViewWrapper webViewWrapper;

    /**
     * Matched against the entries of pickParams.sourceType in parseParams.
     */
    private final String albumSourceType = "album";
    private final String cameraSourceType = "camera";
    /**
     * Replaced by the parsed object in parseParams.
     */
    private PickParams pickParams = new PickParams();

    /**
     * Every end of the flow, whether success, cancel, permission error or upload error, calls
     * onResponse on this, so setCallback must run before execute.
     */
    @NonNull
    private ResponseCallback responseCallback;

    /**
     * Both flags start false and are set only in parseParams, which turns both on when neither
     * source was requested.
     */
    private boolean albumAllowed = false;
    private boolean cameraAllowed = false;
    private Context context;

    @Inject
    public Provider<UserInfo> userInfoProvider;
    /**
     * Captured in execute, and its token is used in uploadFiles when pickParams.token is empty.
     */
    private UserInfo currentUser;

    /**
     * One instance is filled across the whole flow: processFiles sets size, and readVideoMetadata
     * sets the dimensions, duration, identify and file.
     */
    private final Result result = new Result();

    /**
     * Created lazily by showLoading, then dismissed and cleared by respondResult or sendError.
     */
    private LoadingDialog loadingDialog;
    //video as a param, to read width height and duration
    private void readVideoMetadata(String identify, String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Any exception in this block is swallowed, including Integer.valueOf failing on a
            // missing metadata key, so affected fields keep their earlier values (0 on first use).
            if (filePath != null) {
                Map<String, String> headers = new ArrayMap<>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                // The path here is the remote file URL passed by forwardFileUrl, so the retriever
                // reads over the network and sends this fixed User-Agent header.
                retriever.setDataSource(filePath, headers);
            }

            // Duration metadata is in milliseconds, and integer division truncates it to seconds,
            // e.g. "65432" becomes 65.
            result.duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            result.width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            result.height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception ex) {
            // Ignore
        } finally {
            // release runs on every path to free the retriever, and its checked IOException is
            // rethrown unchecked.
            try {
                retriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        // Without isNeedUrl the file field is left as it was.
        if (pickParams.isNeedUrl) {
            result.file = filePath;
        }
        // identify is the first file identifier returned by the upload.
        result.identify = identify;

        // This method runs via Utils.executeInBackground, so the response is posted back to the UI
        // thread.
        Utils.runOnUiThread(this::respondResult);
    }

    /**
     * Passed to Response.success, and its public fields form the success payload.
     */
    private class Result extends Model {
        public String file;
        public String identify;
        /**
         * A formatted string built from the local file's byte size in processFiles.
         */
        public String size;
        public int width;
        public int height;
        public int duration;
    }

    @Override
    public Response execute(Context context) {
        // The context is later cast to Activity for permission requests, the settings dialog and
        // launching the recorder, so it must be an Activity.
        this.context = context;
        if(userInfoProvider != null && userInfoProvider.get() != null) {
            currentUser = userInfoProvider.get();
        } else {
            currentUser = null;
        }
        checkPermissionsAndPick();
        // Returns at once with an executing status, and the real outcome arrives later through
        // responseCallback.
        return Response.executing(1, "executing", null);
    }

    /**
     * If app settings open, the return is handled by accept with code 4096. If they cannot open,
     * the settings listener is removed and -1001 is reported.
     */
    private void onPermissionDialogConfirm(View view) {
        if(!PermissionUtils.openAppSettings(context, 4096)) {
            webViewWrapper.getBridge().removeEventListener("request_settings_finish", this);
            responseCallback.onResponse(Response.error(-1001, "execute none permission"));
        }
    }

    /**
     * Declining the dialog ends the call with the same -1001 permission error.
     */
    private void onPermissionDialogCancel(View view) {
        webViewWrapper.getBridge().removeEventListener("request_settings_finish", this);
        responseCallback.onResponse(Response.error(-1001, "execute none permission"));
    }

    @Override
    public String getName() {
        return "pickVideo";
    }

    @Override
    public boolean parseParams(String param) {
        try {
            // Any parse exception makes the method return false.
            pickParams = JSON.parseObject(param, PickParams.class);
            List<String> types = pickParams.sourceType;
            // For example, ["album"] enables only the album, while an empty or missing list, or
            // one with neither value, enables both via the next check.
            if (types != null && types.size()>0) {
                albumAllowed = pickParams.sourceType.contains(albumSourceType);
                cameraAllowed = pickParams.sourceType.contains(cameraSourceType);
            }
            if(!( albumAllowed || cameraAllowed )){
                albumAllowed = true;
                cameraAllowed = true;
            }
        } catch (Exception ignored) {
            return false;
        }
        // The call is accepted only when parsing gave a non-null object that passes verify.
        return pickParams != null && pickParams.verify();
    }

    @Override
    public void setCallback(ResponseCallback callback) {
        this.responseCallback = callback;
    }

    @Override
    public boolean isCallbackDeferred() {
        // The response is delivered later through responseCallback.
        return false;
    }

    @Override
    public void accept(Object o) {
        if (o instanceof Integer) {
            String tips = "";
            boolean showTips = false;
            // TIRAMISU is Android 13, where the tip names the album permission instead of storage.
            boolean isSu13Type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
            // Code 10000 comes from the request in checkPermissionsAndPick. Removing the listener
            // first makes this branch run once per request.
            if (( (int) o) == 10000) {
                webViewWrapper.getBridge().removeEventListener("request_permission_finish", this);
                int stStorage = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "STORAGE"));
                int stCamera = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "CAMERA"));
                int stMicro = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "MICROPHONE"));
                // As in checkPermissionsAndPick, only the storage status (1 meaning granted)
                // decides, and the capture option follows cameraAllowed.
                if (albumAllowed && !cameraAllowed) {
                    if (stStorage == 1) {
                        pickMedia(false);
                        return;
                    }
                } else if (cameraAllowed) {
                    if (stStorage == 1) {
                        pickMedia(true);
                        return;
                    }
                }

                // a denied permission without rationale means "don't ask again"
                boolean shouldShowRationaleStorage = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, PermissionUtils.getPermissionForType(context, "STORAGE"));
                boolean shouldShowRationaleCamera = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, PermissionUtils.getPermissionForType(context, "CAMERA"));
                boolean shouldShowRationaleMicro = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, PermissionUtils.getPermissionForType(context, "MICROPHONE"));

                // Registered before the dialog so that returning from settings reaches accept as
                // code 4096. Every exit that does not open settings removes it again.
                webViewWrapper.getBridge().registerHandler("request_settings_finish", this);
                if (albumAllowed && !cameraAllowed) {
                    if (isSu13Type) {
                        tips = "选择视频，需要【相册】权限，请在设置中开启";
                    } else {
                        tips = "选择视频，需要【存储】权限，请在设置中开启";
                    }
                    showTips = !shouldShowRationaleStorage;
                } else if (cameraAllowed) {
                    if (isSu13Type) {
                        tips = "选择视频，需要【相册】权限，请在设置中开启";
                    } else {
                        tips = "选择视频，需要【存储】权限，请在设置中开启";
                    }
                    // stStorage is never 1 here because that case returned above, so this equals
                    // !shouldShowRationaleStorage, matching the album-only branch.
                    showTips = stStorage == 1 || shouldShowRationaleStorage ? false : true;
                }
                // The right button opens app settings and the left button cancels.
                if (showTips) {
                    new SimpleDialog
                            .Builder(context, false)
                            .setTitle("提示")
                            .setMessage(tips)
                            .setRightClickListener(this::onPermissionDialogConfirm)
                            .setLeftClickListener(this::onPermissionDialogCancel)
                            .create()
                            .show();
                } else {
                    // When a rationale can still be shown, the denial is reported as -1001 without
                    // a dialog.
                    webViewWrapper.getBridge().removeEventListener("request_settings_finish", this);
                    responseCallback.onResponse(Response.error(-1001, "execute none permission"));
                }
            } else if (((int) o) == 4096) {
                webViewWrapper.getBridge().removeEventListener("request_settings_finish", this);
                int stStorage = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "STORAGE"));
                if (albumAllowed && !cameraAllowed) {
                    if (stStorage == 1) {
                        pickMedia(false);
                    } else {
                        responseCallback.onResponse(Response.error(-1001, "execute none permission"));
                    }
                } else if (cameraAllowed) {
                    if (stStorage == 1) {
                        pickMedia(true);
                    } else {
                        responseCallback.onResponse(Response.error(-1001, "execute none permission"));
                    }
                }
            }
        }
    }

    /**
     * Sends the success payload first, then dismisses and drops the loading dialog so the next
     * showLoading creates a fresh one.
     */
    private void respondResult() {
        responseCallback.onResponse(Response.success(result));
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * RESULT_OK wraps the recorder's path extra into a one-item list for processFiles, and any
     * other code reports -1000 "cancel".
     */
    private void onCameraResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            String filePath = intent.getStringExtra(Camera2Config.videoPathExtra);
            List<String> list = new ArrayList<>(1);
            list.add(filePath);
            if (!list.isEmpty()) {
                processFiles(list);
            } else {
                responseCallback.onResponse(Response.error(-20002, "no video"));
            }
        } else {
            responseCallback.onResponse(Response.error(-1000, "cancel"));
        }
    }

    /**
     * Reuses an existing dialog and clears its message before showing it.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setMessage("");
        loadingDialog.show();
    }

    private void checkPermissionsAndPick() {
        int stStorage = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "STORAGE"));
        int stCamera = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "CAMERA"));
        int stMicro = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "MICROPHONE"));
        // only the storage permission decides here
        if (albumAllowed && !cameraAllowed) {
            // Album-only requests open the picker without capture, and requests that allow the
            // camera enable capture.
            if (stStorage == 1) {
                pickMedia(false);
            } else {
                String permission = PermissionUtils.getPermissionForType(context, "STORAGE");
                // Request code 10000 is the value accept checks when the permission result event
                // arrives.
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 10000);
                webViewWrapper.getBridge().registerHandler("request_permission_finish", this);
            }
        } else if (cameraAllowed) {
            if (stStorage == 1) {
                pickMedia(true);
            } else {
                String permissions = PermissionUtils.getPermissionForType(context, "STORAGE");
                ActivityCompat.requestPermissions((Activity) context, new String[]{permissions}, 10000);
                webViewWrapper.getBridge().registerHandler("request_permission_finish", this);
            }
        }

    }

    private void pickMedia(boolean needCapture) {
        // Whenever the album is allowed the picker is used, with capture as an option. The
        // recorder activity is launched directly only when albumAllowed is false.
        if (albumAllowed) {
            ImageSelectService service = ImageSelectService.getInstance();
            // A count of 0 falls back to 9 selectable items.
            service.setMaxSelectable(pickParams.count == 0 ? 9 : pickParams.count);
            service.setOriginalEnabled(pickParams.compressed);
            // True when camera is empty or "back", e.g. "front" gives false.
            boolean isBackCamera = !(!TextUtils.isEmpty(pickParams.camera) && !"back".equals(pickParams.camera));
            // A maxDuration of 0 or less becomes 60.
            service.setCompressLimit(pickParams.maxDuration <= 0 ? 60 : pickParams.maxDuration, isBackCamera);
            service.setCaptureEnabled(needCapture);
            service.pickVideos(context, new ImageSelectService.OnPickMediaListener() {
                @Override
                public void onSuccess(boolean isOriginal, List<String> files) {
                    // A null or empty selection is reported as -20002 "no video".
                    if (files != null && !files.isEmpty()) {
                        processFiles(files);
                    } else {
                        responseCallback.onResponse(Response.error(-20002, "no video"));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // Every picker failure is reported as a user cancel (-1000), whatever the
                    // error code.
                    responseCallback.onResponse(Response.error(-1000, "cancel"));
                }
            });
        } else {
            // These are static fields, so they stay set for any later use of Camera2Config.
            Camera2Config.frameRate = pickParams.maxDuration;
            Camera2Config.countdownSeconds = 1;
            Intent intent = new Intent(context, Camera2RecordActivity.class);
            intent.putExtra("video_width", 720);
            intent.putExtra("video_frame_rate", 20);
            intent.putExtra("video_bitrate_ratio", 1.0);
            // ActivityLauncher routes the recorder's result code and intent to onCameraResult.
            ActivityLauncher.of((Activity) context).startActivityForResult(intent, (resultCode, data) -> ApiPickVideo.this.onCameraResult(resultCode, data));
        }
    }

    //file upload process
    private void uploadFiles(List<String> filePaths) {
        // The request's token takes precedence, and the current user's token is used only when it
        // is empty.
        String token = pickParams.token;
        if(TextUtils.isEmpty(token) && currentUser != null){
            token = currentUser.token;
        }

        // All picked paths go into one upload request built from the parsed parameters.
        final UploadParamsV2 uploadParams = new UploadParamsV2.Builder()
                .bizId(pickParams.bizId)
                .token(token)
                .loginType(pickParams.loginType)
                .fileType(2)
                .compressed(pickParams.compressed)
                .fileNames(filePaths)
                .isPrivate(pickParams.isPrivate)
                .build();

        //upload, then get the url in the callback
        UploadServiceV2.getInstance().executeUpload(new UploadServiceV2.UploadConfig.Builder(context, uploadParams, new GZFileUploadResultCallback() {
            // Callback upon upload failure
            @Override
            public void onFailure(List<GzUploadResultModel> successArray, List<GzUploadResultModel> failedArray, int statusCode, String errorMessage) {
                // Upload failures are reported with the service's message, whatever partial
                // successes there were.
                reportFailureOnMainThread(errorMessage);
            }

            // Callback upon successful upload
            @Override
            public void onSuccess(List<GzUploadResultModel> successArray) {
                // Results without a file identifier are skipped, so only usable identifiers go to
                // showFiles.
                List<String> fileIds = new ArrayList<>();
                for (GzUploadResultModel model : successArray) {
                    if (!TextUtils.isEmpty(model.fileIdentifier)) {
                        fileIds.add(model.fileIdentifier);
                    }
                }
                //If all uploads fail, fileIds is empty and an error is reported
                if (CollectionUtil.isListEmpty(fileIds)) {
                    reportFailureOnMainThread("Failed to upload all of the files.");
                    return;
                }
                //To get the URL upon successful upload
                UploadServiceV2.getInstance().showFiles(uploadParams, fileIds, null, new GZFileShowCallback() {
                    // Callbacks upon failure to get the URL
                    @Override
                    public void onFail(String errorMessage) {
                        reportFailureOnMainThread(errorMessage);
                    }

                    // Callback upon getting the URL
                    @Override
                    public void onSuccess(GZFileShowHandler handler) {
                        // The URL lookup counts as failed when no entry succeeded. Otherwise the
                        // metadata read runs in the background because it fetches the remote file.
                        if (CollectionUtil.isListEmpty(handler.getSuccessArray())) {
                            reportFailureOnMainThread("Failed to show the files.");
                        } else {
                            Utils.executeInBackground(() -> forwardFileUrl(fileIds, handler));
                        }

                        // Runs on both branches. It only dismisses the dialog, leaving the field
                        // for respondResult or sendError to clear.
                        Utils.runOnUiThread(this::dismissLoading);
                    }

                    private void forwardFileUrl(List<String> fileIds, GZFileShowHandler handler) {
                        // Only the first identifier and first URL are reported, so with several
                        // picked files the others are dropped from the result.
                        readVideoMetadata(fileIds.get(0), handler.getSuccessArray().get(0).getFileUrl());
                    }

                    private void dismissLoading() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }

            //Run on main thread
            private void reportFailureOnMainThread(String errorMsg) {
                // Upload callbacks may arrive off the UI thread, so the error response and dialog
                // handling are posted to it.
                Utils.runOnUiThread(() -> sendError(errorMsg));
            }

            private void sendError(String errorMsg) {
                // Every upload or URL lookup failure ends with code -40005 and the service or
                // fixed message.
                responseCallback.onResponse(Response.error(-40005, errorMsg));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }).build());
    }

    // show loading, record the file size and upload
    private void processFiles(List<String> filePaths) {
        // The loading dialog is shown on the UI thread before any result dismisses it.
        Utils.runOnUiThread(this::showLoading);

        // The size comes from the first path only.
        final File file = new File(filePaths.get(0));
        result.size = Utils.formatFileSize(Utils.getFileSize(file));

        // The upload starts right after showLoading is posted, without waiting for it to run.
        uploadFiles(filePaths);
    }
}
