/*
 * Implements the "pickVideo" call that a web page makes. It reads JSON options, checks or requests
 * the storage or camera permission, and lets the user pick or record a video. It then uploads the
 * video, asks the upload service for a viewable file, reads its metadata, and replies with an
 * identifier, size, duration and dimensions. parseParams must run before execute: without it both
 * source flags stay false and checkPermissionAndPick does nothing. execute returns an "executing"
 * response at once, and every real outcome goes through the ResponseCallback. One Result and one
 * loading dialog are shared by all the callbacks, which switch between background work and the UI
 * thread through Utils.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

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
import com.torsavex.awesome.hybrid.webview.expend.Utils;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.beetle.mp.bsal.api.IPermissionService;
import com.torsavex.galaxy.common.base.Common;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

@AutoRegister
@Target
public class ApiGzPickVideo implements NativeApi {
    @Inject
    public WebViewWrapper webViewWrapper;
    /**
     * Read once per execute; the user's token is used for the upload when the params carry none.
     */
    @Inject
    public Provider<UserInfo> userInfoProvider;
    private LoadingDialog loadingDialog;
    /**
     * Replaced by parseParams; it starts as a default instance so pickParams itself is never null.
     */
    private PickParams pickParams = new PickParams();
    private Context context;
    private UserInfo userInfo;
    private final String albumSourceType = "album";
    private final String cameraSourceType = "camera";
    /**
     * Source flags set by parseParams; when no recognised source is named, both end up true.
     */
    private boolean allowAlbum = false;
    private boolean allowCamera = false;
    /**
     * Filled in stages: size after the pick; duration, width, height and identify after the show
     * step; file only when isNeedUrl. finishWithResult sends it whole.
     */
    private final Result result = new Result();
    /**
     * Must be set through setCallback before any picker, upload or permission callback fires,
     * because every outcome is reported here.
     */
    @NonNull
    private ResponseCallback responseCallback;

    public ApiGzPickVideo() {
    }

    @Override
    public boolean parseParams(String params) {
        // Example: sourceType ["camera"] gives allowAlbum false and allowCamera true. A null or
        // empty sourceType, or one naming neither "album" nor "camera", gives both true.
        try {
            pickParams = JSON.parseObject(params, PickParams.class);
            List<String> types = pickParams.sourceType;
            if (types != null && types.size() > 0) {
                allowAlbum = pickParams.sourceType.contains(albumSourceType);
                allowCamera = pickParams.sourceType.contains(cameraSourceType);
            }
            if (!allowAlbum && !allowCamera) {
                allowAlbum = true;
                allowCamera = true;
            }
        } catch (Exception e) {
            // Unparsable params reject the call; otherwise pickParams.verify decides.
            return false;
        }
        return pickParams.verify();
    }

    @Override
    public boolean isCallbackDeferred() {
        return false;
    }

    @Override
    public void setCallback(ResponseCallback callback) {
        responseCallback = callback;
    }

    @Override
    public Response execute(Context context) {
        // The context is kept for later casts and intents. It must be a FragmentActivity when a
        // permission has to be requested, and an Activity when recording directly.
        this.context = context;
        if (userInfoProvider != null && userInfoProvider.get() != null) {
            userInfo = userInfoProvider.get();
        } else {
            userInfo = null;
        }
        checkPermissionAndPick();
        return Response.executing(1, "executing", null);
    }

    @Override
    public String getName() {
        return "pickVideo";
    }

    /**
     * Album access takes priority. When allowAlbum is set, only the storage permission is checked
     * and the picker may also offer capture; the camera permission alone is checked only for
     * camera-only calls.
     */
    private void checkPermissionAndPick() {
        //获取权限状态
        String permission = PermissionUtils.getPermissionForType(context, "STORAGE");
        // A status of 1 counts as granted; any other value leads to a request.
        int isGranted = PermissionUtils.getPermissionStatus(context, permission);
        if (allowAlbum) {//包含相册 库需要获取权限
            if (isGranted == 1) {
                launchPicker(allowCamera);
            } else {
                String[] temp;
                // From Android 13 (TIRAMISU) storage access is split into media permissions, so
                // images, video and camera are requested together; older versions request only
                // external storage write.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    temp = new String[]{Manifest.permission.READ_MEDIA_IMAGES
                            , Manifest.permission.READ_MEDIA_VIDEO
                            , Manifest.permission.CAMERA};
                } else {
                    temp = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }
                // Both onFailure and any denied permission in onSuccess show the settings dialog,
                // which also replies with error -1001.
                Common.getService(IPermissionService.class).requestPermission((FragmentActivity) context, temp, new IPermissionService.RequestPermissionListener() {
                    @Override
                    public void onFailure(@NonNull String[] permissions, List<String> grantedPermissions) {
                        showPermissionDeniedDialog("此场景需要您授予'相册'权限，请前往设置手动开启相关权限，以便我们更好为您提供服务！");
                    }

                    @Override
                    public void onSuccess(@NonNull String[] permissions, List<String> grantedPermissions, List<String> deniedPermissions) {
                        if (EmptyUtil.isEmpty(deniedPermissions)) {
                            launchPicker(allowCamera);
                        } else {
                            showPermissionDeniedDialog("此场景需要您授予'相册'权限，请前往设置手动开启相关权限，以便我们更好为您提供服务！");
                        }
                    }
                });
            }
        } else if (allowCamera) {
            permission = PermissionUtils.getPermissionForType(context, "CAMERA");
            isGranted = PermissionUtils.getPermissionStatus(context, permission);
            if (isGranted == 1) {
                // allowAlbum is false here, so launchPicker takes its direct-recording branch.
                launchPicker(true);
            } else {
                String[] temp = new String[]{
                        Manifest.permission.CAMERA
                };
                Common.getService(IPermissionService.class).requestPermission((FragmentActivity) context, temp, new IPermissionService.RequestPermissionListener() {

                    @Override
                    public void onFailure(@NonNull String[] permissions, List<String> grantedPermissions) {
                        showPermissionDeniedDialog("此场景需要您授予'相机'权限，请前往设置手动开启相关权限，以便我们更好为您提供服务！");
                    }

                    @Override
                    public void onSuccess(@NonNull String[] permissions, List<String> grantedPermissions, List<String> deniedPermissions) {
                        if (EmptyUtil.isEmpty(deniedPermissions)) {
                            launchPicker(true);
                        } else {
                            showPermissionDeniedDialog("此场景需要您授予'相机'权限，请前往设置手动开启相关权限，以便我们更好为您提供服务！");
                        }
                    }
                });
            }
        }
    }

    /**
     * With the album allowed, it configures the shared ImageSelectService singleton and opens its
     * video picker, offering capture when cameraFirst is true. Otherwise it starts
     * Camera2RecordActivity directly and ignores cameraFirst.
     */
    private void launchPicker(boolean cameraFirst) {
        if (allowAlbum) {
            ImageSelectService imageSelectService = ImageSelectService.getInstance();
            // A count of 0 means 9; for example, a count of 3 allows three videos.
            imageSelectService.setMaxSelectable(pickParams.count == 0 ? 9 : pickParams.count);
            imageSelectService.setOriginalEnabled(pickParams.compressed);
            // Uses the back camera unless camera names something other than "back"; for example,
            // "front" gives false.
            boolean useBackCamera = TextUtils.isEmpty(pickParams.camera) || "back".equals(pickParams.camera);
            // A maxDuration of zero or less becomes 60.
            imageSelectService.setCompressLimit(pickParams.maxDuration <= 0 ? 60 : pickParams.maxDuration, useBackCamera);
            imageSelectService.setCaptureEnabled(cameraFirst);
            imageSelectService.pickVideos(context, new ImageSelectService.OnPickMediaListener() {
                @Override
                public void onSuccess(boolean success, List<String> list) {
                    // A null or empty selection replies -20002; a picker failure of any kind
                    // replies -1000.
                    if (list != null && !list.isEmpty()) {
                        handlePickedFiles(list);
                    } else {
                        responseCallback.onResponse(Response.error(-20002, "no video"));
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    responseCallback.onResponse(Response.error(-1000, "cancel"));
                }
            });
        } else {
            // Camera2Config is set through static fields, so these values stay in place for later
            // recordings in the same process.
            Camera2Config.frameRate = pickParams.maxDuration;
            Camera2Config.countdownSeconds = 1;
            Intent videoIntent = new Intent(context, Camera2RecordActivity.class);
            videoIntent.putExtra("video_width", 720);
            videoIntent.putExtra("video_frame_rate", 20);
            videoIntent.putExtra("video_bitrate_ratio", 1.0);
            // The cast requires an Activity context; the recorder's result arrives in
            // onCameraResult.
            ActivityLauncher.of((Activity) context).startActivityForResult(videoIntent, (resultCode, data) ->
                    onCameraResult(resultCode, data));
        }
    }

    private void onCameraResult(int resultCode, Intent data) {
        // Only RESULT_OK counts as a recording; any other code, including the user backing out,
        // replies -1000.
        if (resultCode == Activity.RESULT_OK) {
            // The path is read from the extra named by Camera2Config.videoPathExtra and wrapped in
            // a one-item list, so it shares handlePickedFiles with the picker.
            String result = data.getStringExtra(Camera2Config.videoPathExtra);
            List<String> localIds = new ArrayList<>(1);
            localIds.add(result);
            if (!localIds.isEmpty()) {
                handlePickedFiles(localIds);
            } else {
                responseCallback.onResponse(Response.error(-20002, "no video"));
            }
        } else {
            responseCallback.onResponse(Response.error(-1000, "cancel"));
        }
    }

    /**
     * Shows the loading dialog on the UI thread, records the size of the first file only, then
     * uploads the whole list.
     */
    private void handlePickedFiles(List<String> list) {
        Utils.runOnUiThread(() -> showLoading());
        // size holds formatted text, not a byte count.
        result.size = Utils.formatFileSize(Utils.getFileSize(new File(list.get(0))));
        uploadFiles(list);
    }

    private void uploadFiles(List<String> list) {
        // A token in the params wins; the user's token is used only when that one is empty, and
        // with neither the token stays empty or null.
        String token = pickParams.token;
        if (TextUtils.isEmpty(token)) {
            if (userInfo != null) {
                token = userInfo.token;
            }
        }
        UploadParamsV2 paramsBuild = new UploadParamsV2.Builder()
                .bizId(pickParams.bizId)
                .token(token)
                .loginType(pickParams.loginType)
                .fileType(2)
                .compressed(pickParams.compressed)
                .fileNames(list)
                .isPrivate(pickParams.isPrivate)
                .build();
        UploadServiceV2.UploadConfig config = new UploadServiceV2.UploadConfig.Builder(context, paramsBuild, new GZFileUploadResultCallback() {

            // Partial successes are dropped; only retMsg is reported, with code -40005.
            @Override
            public void onFailure(
                    List<GzUploadResultModel> successArray,
                    List<GzUploadResultModel> failedArray,
                    int ret,
                    String retMsg
            ) {
                notifyFailure(retMsg);
            }

            @Override
            public void onSuccess(List<GzUploadResultModel> successArray) {
                // Results without a fileIdentifier are skipped; if none remain, the call fails
                // even though the upload reported success.
                List<String> identifierList = new ArrayList<>();
                for (GzUploadResultModel item : successArray) {
                    if (!TextUtils.isEmpty(item.fileIdentifier)) {
                        identifierList.add(item.fileIdentifier);
                    }
                }
                if (CollectionUtil.isListEmpty(identifierList)) {
                    notifyFailure("Failed to upload all of the files.");
                    return;
                }
                // Asks the upload service, with the same params, for viewable file models of the
                // identifiers; the null argument is passed through as-is.
                UploadServiceV2.getInstance().showFiles(paramsBuild, identifierList, null, new GZFileShowCallback() {
                    @Override
                    public void onSuccess(GZFileShowHandler handler) {
                        if (CollectionUtil.isListEmpty(handler.getSuccessArray())) {
                            notifyFailure("Failed to show the files.");
                        } else {
                            // Metadata is read off the UI thread because MediaMetadataRetriever
                            // fetches the remote URL. The dialog is hidden right after, before the
                            // metadata reply arrives.
                            Utils.executeInBackground(() -> {
                                showFiles(identifierList, handler);
                            });
                        }
                        Utils.runOnUiThread(() -> dismissLoading());
                    }

                    @Override
                    public void onFail(String retMsg) {
                        notifyFailure(retMsg);
                    }
                });
            }

            // Hides the dialog but keeps the instance, whereas postFailure and finishWithResult
            // also drop it.
            private void dismissLoading() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            // Only the first identifier and the first shown file are used, so a multi-video pick
            // replies with data for one video.
            private void showFiles(List<String> identifierList, GZFileShowHandler handler) {
                GZShowFileModel showFileModel = handler.getSuccessArray().get(0);
                readVideoMetadata(identifierList.get(0), showFileModel.getFileUrl());
            }

            // Sends every failure to the UI thread, so the callback and the dialog are touched
            // there.
            private void notifyFailure(String retMsg) {
                Utils.runOnUiThread(() -> postFailure(retMsg));
            }

            private void postFailure(String retMsg) {
                responseCallback.onResponse(Response.error(-40005, retMsg));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        })
                .build();
        UploadServiceV2.getInstance().executeUpload(config);
    }

    /**
     * Runs on a background thread. Any failure while reading metadata (a null URL, an unreachable
     * stream, missing or non-numeric keys) is swallowed. The affected fields keep what they held,
     * 0 on a fresh Result, and the reply is still a success.
     */
    private void readVideoMetadata(String identifier, String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url != null) {
                Map<String, String> headers = new ArrayMap<>();
                String user_agent = "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) " +
                        "AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1";
                // The request is sent with this fixed User-Agent header.
                headers.put("User-Agent", user_agent);
                retriever.setDataSource(url, headers);
            }
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration metadata is in milliseconds, and integer division truncates; for example,
            // "12500" gives 12 seconds.
            result.duration = Integer.valueOf(time) / 1000;
            result.width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            result.height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception ignored) {
        } finally {
            try {
                // release declares IOException, which is rethrown as an unchecked exception.
                retriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // The URL is returned only when isNeedUrl is set; identify is always set.
        if (pickParams.isNeedUrl) {
            result.file = url;
        }
        result.identify = identifier;
        Utils.runOnUiThread(() -> finishWithResult());
    }

    /**
     * Replies success with the shared Result, then closes and drops the dialog so the next
     * showLoading builds a fresh one.
     */
    private void finishWithResult() {
        responseCallback.onResponse(Response.success(result));
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Builds the dialog on the current foreground activity instead of the stored context. It
     * replies -1001 at once without waiting for the user, so the settings button helps only a
     * later call.
     */
    private void showPermissionDeniedDialog(String hint) {
        AlertDialog dialog = new AlertDialog.Builder(Common.getInstance().getCurrentActivity())
                .setMessage(hint)
                .setPositiveButton("去开启", (dialog1, which) -> openAppSettings(dialog1, which))
                .create();
        dialog.show();
        responseCallback.onResponse(Response.error(-1001, "execute none permission"));
    }

    /**
     * Opens the system details page for this app's package, so the user can grant the permission
     * by hand.
     */
    private static void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", Common.getInstance().getCurrentActivity().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Common.getInstance().getCurrentActivity().startActivity(intent);
    }

    /**
     * Reuses an existing dialog; it must run on the UI thread, as handlePickedFiles ensures.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setMessage("");
        loadingDialog.show();
    }

    /**
     * Reply payload for a successful pick: duration in seconds, width and height in pixels, size
     * as formatted text, file set only when a URL was requested.
     */
    private class Result extends Model {
        public String identify;
        public String file;
        public String size;
        public int duration;
        public int width;
        public int height;
    }
}
