/*
 * Implements the pickImage bridge call. parseParams reads the JSON options and decides whether the
 * album, the camera or both are allowed, and execute checks runtime permissions before opening the
 * chosen picker or camera, which hand their file paths to deliverResult. Permission and settings
 * round-trips come back through accept as an Integer request code from bridge events, so the
 * instance keeps its context, params and source flags as state between calls. Results go out
 * either as base64 strings or, after an upload, as file identifiers with optional URLs. They are
 * reported through the stored ResponseCallback, while execute itself only returns an executing
 * response.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.camera.CameraManager;
import com.torsavex.awesome.camera.GZPhotoConfig;
import com.torsavex.awesome.camera.listener.CameraImageCallback;
import com.torsavex.awesome.choosefile.ImageSelectService;
import com.torsavex.awesome.choosefile.internal.entity.CaptureStrategy;
import com.torsavex.awesome.choosefile.internal.utils.MediaStoreCompat;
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
import com.torsavex.awesome.hybrid.nativeapi.impl.media.utils.BitmapUtils;
import com.torsavex.awesome.hybrid.nativeapi.impl.media.utils.CameraHolder;
import com.torsavex.awesome.hybrid.webview.expend.LoadingDialog;
import com.torsavex.awesome.hybrid.webview.expend.PermissionUtils;
import com.torsavex.awesome.hybrid.webview.expend.SimpleDialog;
import com.torsavex.awesome.hybrid.webview.expend.Utils;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.awesome.utils.android.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

@AutoRegister
@Target
public class ApiPickImage implements NativeApi, Consumer {
    /**
     * Read once per execute; the user's token is the fallback when the params carry none.
     */
    @Inject
    public Provider<UserInfo> userInfoProvider;
    @Inject
    public WebViewWrapper webView;
    private Context context;
    private PickParams params = new PickParams();
    private UserInfo userInfo;
    /**
     * Copied from the parsed params and passed on to the custom camera configuration.
     */
    private boolean showCameraFacing;

    /**
     * Response payload that fastjson serializes under the names files, identify and cameraFacing.
     * The constructor takes identify first and fileUrls second.
     */
    class Result extends Model {
        @JSONField(name = "files")
        public List<String> files;
        @JSONField(name = "identify")
        public List<String> identify;
        @JSONField(name = "cameraFacing")
        public int cameraFacing;

        public Result(List<String> identify, List<String> fileUrls, boolean isFromAlbum) {
            this.identify = identify;
            this.files = fileUrls;
            // cameraFacing is 1 whenever isFromAlbum is false and 0 otherwise.
            this.cameraFacing = !isFromAlbum ? 1 : 0;
        }
    }

    /**
     * Values matched against params.sourceType to set fromAlbum and fromCamera.
     */
    private final String albumSource = "album"; // 相册
    private final String cameraSource = "camera"; //相机
    private boolean fromAlbum = false;
    private boolean fromCamera = false;

    /**
     * If parsing throws or yields null, the previous params are kept, which start as a default
     * PickParams. The result of the call is params.verify().
     */
    @Override
    public boolean parseParams(String paramsString) {
        try {
            PickParams parsed = JSON.parseObject(paramsString, PickParams.class);
            if (null != parsed) {
                params = parsed;
                showCameraFacing = params.showCameraFacing;
            }
        } catch (Exception ignored) {
        }
        // The flags are recomputed only for a non-empty sourceType. For example, ["camera"] sets
        // only fromCamera, while ["video"] matches neither value and falls through to the default
        // below.
        if (null != params.sourceType && params.sourceType.size() > 0) {
            fromAlbum = params.sourceType.contains(albumSource);
            fromCamera = params.sourceType.contains(cameraSource);
        }
        if (!fromAlbum && !fromCamera) {
            // 未指定有效来源时，相册和相机都可用
            fromAlbum = true;
            fromCamera = true;
        }
        return params.verify();
    }

    /**
     * Receives every asynchronous answer and is used without a null check, so setCallback must
     * come before execute.
     */
    @NonNull
    private ResponseCallback callback;

    @Override
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * Caches the context and the current user, then runs the permission check, which may open the
     * picker or camera at once. It returns an executing response immediately; the real result
     * arrives later through callback.
     */
    @Override
    public Response execute(Context context) {
        this.context = context;
        // userInfo becomes null when there is no provider or no user, so uploadImages then has
        // only params.token to use.
        if (null != userInfoProvider && null != userInfoProvider.get()) {
            userInfo = userInfoProvider.get();
        } else {
            userInfo = null;
        }
        // 检验系统权限
        requestPermissions();
        return Response.executing(1, "executing", null);
    }

    @Override
    public String getName() {
        return "pickImage";
    }

    /**
     * Bridge event handler. Code 10000 follows the runtime permission request made in
     * requestPermissions, and 1 << 12 (4096) follows the return from the settings screen opened by
     * goToSettings. Non-Integer objects and other codes are ignored.
     */
    @Override
    public void accept(Object o) {
        if (!(o instanceof Integer)) {
            return;
        }
        int requestCode = (int) o;
        if (requestCode == 10000) {
            // 移除回调
            webView.getBridge().removeEventListener("request_permission_finish", this);
            // 判断设备版本
            boolean android33 = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU ? true : false;
            // A status of 1 is the only value that lets a flow continue. Album-only and
            // album-plus-camera depend on storage alone, and camera-only depends on camera alone.
            int storageStatus = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "STORAGE"));
            int cameraStatus = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "CAMERA"));
            // 组合
            if (fromAlbum && !fromCamera) {
                if (storageStatus == 1) {
                    pickImages(false);
                    return;
                }
            } else if (!fromAlbum && fromCamera) {
                if (cameraStatus == 1) {
                    openCamera();
                    return;
                }
            } else if (fromAlbum && fromCamera) {
                if (storageStatus == 1) {
                    pickImages(true);
                    return;
                }
            }
            // 弹窗
            String storage = PermissionUtils.getPermissionForType(context, "STORAGE");
            // Both casts require context to be an Activity; any other Context throws
            // ClassCastException.
            boolean storageRational = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, storage);

            String camera = PermissionUtils.getPermissionForType(context, "CAMERA");
            boolean cameraRational = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, camera);

            // Registered before the dialog so that a return from settings reaches accept with 1 <<
            // 12; the exits below remove it again.
            webView.getBridge().registerHandler("request_settings_finish", this);
            String message = "";
            boolean isShowTipDialog = false;
            if (fromAlbum && !fromCamera) {
                message = "选择图片，需要【相册】权限，请在设置中开启";
                // Below API 33 the message names the storage permission; from 33 on it names the
                // album permission.
                if (!android33) {
                    message = "选择图片，需要【存储】权限，请在设置中开启";
                }
                isShowTipDialog = !storageRational;
            } else if (!fromAlbum && fromCamera) {
                message = "选择图片，需要【相机】权限，请在设置中开启";
                isShowTipDialog = !cameraRational;
            } else if (fromAlbum && fromCamera) {
                message = "选择图片，需要【相册】权限，请在设置中开启";
                if (!android33) {
                    message = "选择图片，需要【存储】权限，请在设置中开启";
                }
                // storageStatus != 1 always holds here, because a status of 1 already returned
                // above.
                isShowTipDialog = storageStatus != 1 && !storageRational;
            }
            if (isShowTipDialog) {
                new SimpleDialog.Builder(context, false)
                        .setTitle("提示")
                        .setMessage(message)
                        .setOneBtnClickListener(v -> goToSettings(v))
                        .setLeftClickListener(v -> cancelPermission(v))
                        .create()
                        .show();
            } else {
                // The system would still show a rationale, so no settings prompt is offered and
                // the request fails with -1001.
                webView.getBridge().removeEventListener("request_settings_finish", this);
                callback.onResponse(Response.error(-1001, "execute none permission"));
            }
        } else if (requestCode == 1 << 12) {
            webView.getBridge().removeEventListener("request_settings_finish", this);
            int storageStatus = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "STORAGE"));
            int cameraStatus = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "CAMERA"));
            if (fromAlbum && !fromCamera) {
                if (storageStatus == 1) {
                    pickImages(false);
                } else {
                    callback.onResponse(Response.error(-1001, "execute none permission"));
                }
            } else if (!fromAlbum && fromCamera) {
                if (cameraStatus == 1) {
                    openCamera();
                } else {
                    callback.onResponse(Response.error(-1001, "execute none permission"));
                }
            } else if (fromAlbum && fromCamera) {
                if (storageStatus == 1) {
                    pickImages(true);
                } else {
                    callback.onResponse(Response.error(-1001, "execute none permission"));
                }
            }
        }
    }

    private void goToSettings(View v) {
        // On success the answer arrives later through accept with request code 1 << 12.
        if (!PermissionUtils.openAppSettings(context, 1 << 12)) {
            // 跳转失败
            webView.getBridge().removeEventListener("request_settings_finish", this);
            callback.onResponse(Response.error(-1001, "execute none permission"));
        }
    }

    private void cancelPermission(View v) {
        // Left dialog button: drops the settings listener and reports -1001.
        webView.getBridge().removeEventListener("request_settings_finish", this);
        callback.onResponse(Response.error(-1001, "execute none permission"));
    }

    /**
     * Created lazily on first use and reused by later uploads on this instance.
     */
    private LoadingDialog loadingDialog;

    /**
     * Must run on the UI thread; uploadImages posts it through Utils.runOnUiThread.
     */
    private void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setMessage("");
        loadingDialog.show();
    }

    //权限请求
    private void requestPermissions() {
        // 状态
        int storageStatus = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "STORAGE"));
        // A status of 1 opens the target directly. The album-plus-camera case is gated on storage
        // alone, so this method never requests camera permission there.
        int cameraStatus = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "CAMERA"));

        // 组合
        if (fromAlbum && !fromCamera) {
            // 相册
            if (storageStatus == 1) {
                pickImages(false);
            } else {
                // Not yet permitted, so request code 10000 is used. On API 33 (TIRAMISU) and
                // above, the VIDEO and IMAGES permission types replace STORAGE.
                String storage = PermissionUtils.getPermissionForType(context, "STORAGE");
                String video = PermissionUtils.getPermissionForType(context, "VIDEO");
                String images = PermissionUtils.getPermissionForType(context, "IMAGES");
                // 请求权限
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    // The bridge listener registered right after the request routes the result
                    // event to accept.
                    ActivityCompat.requestPermissions((Activity) context, new String[]{video, images}, 10000);
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{storage}, 10000);
                }
                // 添加监听
                webView.getBridge().registerHandler("request_permission_finish", this);
            }
        } else if (!fromAlbum && fromCamera) {
            // 相机
            if (cameraStatus == 1) {
                openCamera();
            } else {
                String camera = PermissionUtils.getPermissionForType(context, "CAMERA");
                // 请求权限
                ActivityCompat.requestPermissions((Activity) context, new String[]{camera}, 10000);
                // 添加监听
                webView.getBridge().registerHandler("request_permission_finish", this);
            }
        } else if (fromAlbum && fromCamera) {
            // 相册 + 相机
            if (storageStatus == 1) {
                pickImages(true);
            } else {
                // Same request as the album-only branch; the camera is offered inside the picker
                // through pickImages(true).
                String storage = PermissionUtils.getPermissionForType(context, "STORAGE");
                String video = PermissionUtils.getPermissionForType(context, "VIDEO");
                String images = PermissionUtils.getPermissionForType(context, "IMAGES");
                // 请求权限
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{video, images}, 10000);
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{storage}, 10000);
                }
                // 添加监听
                webView.getBridge().registerHandler("request_permission_finish", this);
            }
        }
    }

    //------打开相册start--------
    private void pickImages(boolean isCaptureEnable) {
        // Configures the shared ImageSelectService singleton before each pick. A count of 0 means
        // 9, so count 0 allows 9 images and count 3 allows 3. Capture inside the picker is enabled
        // only when both sources are allowed.
        ImageSelectService service = ImageSelectService.getInstance();
        service.setMaxSelectable(params.count == 0 ? 9 : params.count);
        service.setOriginalEnabled(params.compressed);
        service.setCaptureEnabled(isCaptureEnable);

        service.pickImages(context, new ImageSelectService.OnPickMediaListener() {
            @Override
            public void onSuccess(boolean isOriginal, List<String> paths) {
                // Album picks pass false, so Result.cameraFacing becomes 1 for them as well.
                deliverResult(paths, false);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // Picker failures are mapped to -1000, with the picker's message appended.
                callback.onResponse(Response.error(-1000, "img select fail, " + msg));
            }
        });
    }

    //------打开相册 end--------

    //-------打开相机start--------
    private void openCamera() {
        // The system camera intent is used when params ask for it or when
        // CameraHolder.cameraOpened is set. Otherwise the CameraManager camera is configured and
        // started.
        if (params.useSystemCamera || CameraHolder.cameraOpened) {
            captureImage();
            return;
        }
        GZPhotoConfig config = new GZPhotoConfig.Builder()
                .setMultiSelect(true)
                .setTakeOk(false)
                .setShowAlbum(false)
                .setShowCameraFacing(showCameraFacing)
                .setMaskType(1)
                .build();
        CameraManager.getInstance().init(context, config);
        // Captured files go through deliverResult with the camera's onlyCameraFacing flag in the
        // isFromAlbum position; onCancel sends no response.
        CameraManager.getInstance().setImageCallback(new CameraImageCallback() {
            @Override
            public void onImagesCaptured(List<String> files, boolean fullImage, boolean onlyCameraFacing) {
                //多选图片成功回调
                deliverResult(files, onlyCameraFacing);
            }


            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int errCode, String msg) {
                // Error -2 is reported as -1000, the same code used for cancelled picks; every
                // other camera error becomes -40001.
                if (errCode == -2) {
                    callback.onResponse(Response.error(-1000, msg));
                } else {
                    callback.onResponse(Response.error(-40001, msg));
                }
            }
        });
        CameraManager.getInstance().startCamera((Activity) context, 0, true, "", 1200, false);
    }

    /**
     * Does nothing unless context is an Activity. It launches a capture intent that writes through
     * the app's fileprovider authority. On RESULT_OK it corrects the EXIF rotation, publishes the
     * photo to the gallery and delivers its single path.
     */
    private void captureImage() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(activity);
            mediaStoreCompat.setCaptureStrategy(new CaptureStrategy(false, context.getPackageName() + ".fileprovider", "/cars/.webview/.images/"));
            Intent intent = mediaStoreCompat.captureImageIntent(context, 24, false);
            ActivityLauncher.of(activity).startActivityForResult(intent, new ActivityLauncher.ResultCallback() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    // Anything but RESULT_OK answers -1000 like a cancelled pick; an exception here
                    // is reported as a camera error.
                    if (resultCode != Activity.RESULT_OK) {
                        callback.onResponse(Response.error(-1000, "cancel"));
                        return;
                    }
                    try {
                        mediaStoreCompat.getPhotoUri();
                        String path = mediaStoreCompat.getPhotoPath();
                        // A nonzero EXIF angle, such as 90, is applied by decoding the file and
                        // rotating it with a Matrix, which swaps width and height. A copy is then
                        // saved, and its path replaces the original.
                        int rotate = BitmapUtils.getExifRotation(path);
                        if (rotate != 0) {
                            Matrix m = new Matrix();
                            m.postRotate(rotate);
                            Bitmap bmp = BitmapFactory.decodeFile(path);
                            try {
                                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                                path = BitmapUtils.saveBitmapCopy(path, bmp);
                            } catch (OutOfMemoryError ex) {
                                ex.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Only an empty path from saveBitmapCopy ends here: a toast is shown
                            // and no response is sent.
                            if (TextUtils.isEmpty(path)) {
                                ToastUtil.makeText(activity, "照片拍摄失败，请重新拍摄！", 3000).show();
                                return;
                            }
                        }
                        List<String> list = new ArrayList<>();
                        // Below API 30 (R) the photo is inserted into the gallery synchronously
                        // and the local path is delivered. From R on, the path reported by
                        // saveImageAsync's onFinish is delivered instead.
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                            mediaStoreCompat.insertImageToGallery(context.getContentResolver(), new File(path));
                            if (path != null) {
                                list.add(path);
                            }
                            deliverResult(list, false);
                        } else {
                            mediaStoreCompat.saveImageAsync(activity, new File(path), new MediaStoreCompat.OnFileSaveFinish() {
                                @Override
                                public void onFinish(String path) {
                                    // A null saved path is still delivered, as an empty list.
                                    if (path != null) {
                                        list.add(path);
                                    }
                                    deliverResult(list, false);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception during this processing is answered with -40001.
                        callback.onResponse(Response.error(-40001, "capture image fail"));
                    }
                }
            });
        }
    }

    //------打开相机end--------

    //-------上传图片start--------

    private void deliverResult(List<String> list, boolean isFromAlbum) {
        // With autoUpload the paths are uploaded first. Without it, each file is decoded and
        // base64-encoded, and the strings go out in Result.identify with an empty files list.
        if (params.autoUpload) {
            //上传
            uploadImages(list, isFromAlbum);
        } else {
            List<String> bases64Files = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(list.get(i));
                String base64 = BitmapUtils.bitmapToBase64(bitmap);
                bases64Files.add(base64);
            }
            callback.onResponse(Response.success(new Result(bases64Files, new ArrayList<>(), isFromAlbum)));
        }
    }

    private void uploadImages(List<String> list, boolean fromAlbum) {
        // params.token takes precedence and the user's token is the fallback; if neither is set,
        // whatever params.token held is passed on.
        String token = params.token;
        if (TextUtils.isEmpty(token)) {
            if (null != userInfo) {
                token = userInfo.token;
            }
        }
        // Files are uploaded with fileType 1, using the biz, login, compression and privacy
        // options from params.
        UploadParamsV2 uploadParamsV2 = new UploadParamsV2.Builder()
                .bizId(params.bizId)
                .token(token)
                .loginType(params.loginType)
                .fileType(1)
                .compressed(params.compressed)
                .fileNames(list)
                .isPrivate(params.isPrivate)
                .build();
        // The loading dialog is shown on the UI thread before any result; every result
        // path dismisses it on the UI thread.
        Utils.runOnUiThread(() -> showLoading());

        UploadServiceV2.getInstance().executeUpload(new UploadServiceV2.UploadConfig
                .Builder(context, uploadParamsV2, new GZFileUploadResultCallback() {
            @Override
            public void onSuccess(List<GzUploadResultModel> successList) {
                // Only entries with a non-empty fileIdentifier count. If none remain, the call
                // fails with -40002 even though the service reported success.
                List<String> identifyList = new ArrayList<>();
                for (GzUploadResultModel model : successList) {
                    if (!TextUtils.isEmpty(model.fileIdentifier)) {
                        identifyList.add(model.fileIdentifier);
                    }
                }
                if (CollectionUtil.isListEmpty(identifyList)) {
                    postFailure("Failed to upload all of the files.");
                } else {
                    // With isNeedUrl, the identifiers are resolved to URLs through showFiles. The
                    // URLs are collected in the order of the handler's success array and answered
                    // on the UI thread together with the identifiers.
                    if (params.isNeedUrl) {
                        UploadServiceV2.getInstance().showFiles(uploadParamsV2, identifyList, null, new GZFileShowCallback() {
                            @Override
                            public void onSuccess(GZFileShowHandler handler) {
                                List<String> pathList = new ArrayList<>();
                                for (int i = 0; i < handler.getSuccessArray().size(); i++) {
                                    GZShowFileModel gzShowFileModel = handler.getSuccessArray().get(i);
                                    pathList.add(gzShowFileModel.getFileUrl());
                                }
                                Utils.runOnUiThread(() -> deliverFiles(identifyList, pathList, fromAlbum));
                            }

                            @Override
                            public void onFail(String msg) {
                                postFailure(msg);
                            }

                            private void deliverFiles(List<String> identifyList, List<String> pathList, boolean isFromAlbum) {
                                callback.onResponse(Response.success(new Result(identifyList, pathList, isFromAlbum)));
                                if (null != loadingDialog && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        // Without URLs, the identifiers go out directly with an empty files list,
                        // and only the dialog dismissal is posted to the UI thread.
                        callback.onResponse(Response.success(new Result(identifyList, new ArrayList<>(), fromAlbum)));
                        Utils.runOnUiThread(() -> dismissLoading());
                    }
                }
            }

            @Override
            public void onFailure(List<GzUploadResultModel> successList, List<GzUploadResultModel> failedList, int errCode, String msg) {
                // Every failure report, including a partial one, answers -40002 with the service
                // message; the successList from a partial upload is not returned.
                postFailure(msg);
            }

            // Shared by the empty-identifier case, showFiles failures and upload failures.
            private void postFailure(String msg) {
                Utils.runOnUiThread(() -> deliverFailure(msg));
            }

            private void deliverFailure(String msg) {
                callback.onResponse(Response.error(-40002, msg));
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            private void dismissLoading() {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }).build());
    }

    //-------上传图片end--------
}
