/*
 * Handles the hybrid call "pickImage": picks images from the album or camera, then either returns
 * them as Base64 strings or uploads them and returns identifiers and, optionally, URLs.
 * parseParams fills pickParams and the album and camera flags, and setCallback supplies
 * responseCallback. execute returns an executing response at once, and every final result or error
 * arrives later through that callback. checkPermissionsAndPick prefers the album, requests storage
 * or camera permission when needed, and routes to pickFromAlbum, openCamera or takePhoto. Their
 * successful results all flow into dispatchPickedFiles, which branches on autoUpload into a Base64
 * reply or uploadFiles.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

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
import com.torsavex.awesome.hybrid.webview.expend.Utils;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.awesome.utils.android.ToastUtil;
import com.torsavex.beetle.mp.bsal.api.IPermissionService;
import com.torsavex.galaxy.common.base.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * 从相册或相机选择图片，可选自动上传
 */
@AutoRegister
@Target
public class ApiGzPickImage implements NativeApi {

    /**
     * Success payload. identify holds upload identifiers and is empty when nothing was uploaded;
     * files holds Base64 images, upload URLs, or nothing for uploads without URLs.
     */
    class Result extends Model {

        @JSONField(name = "identify")
        public List<String> identify;
        @JSONField(name = "files")
        public List<String> files;
        @JSONField(name = "cameraFacing")
        public int cameraFacing;


        public Result(List<String> identify, List<String> uri, boolean isFrontCameraShot) {
            this.identify = identify;
            this.files = uri;
            // Worked case: a front-camera shot passes true and gives cameraFacing 0. Album picks
            // and system-camera shots pass false and give 1.
            this.cameraFacing = !isFrontCameraShot ? 1 : 0;
        }
    }

    // 相机来源传入值
    private final String cameraType = "camera";
    // 相册来源传入值
    private final String albumType = "album";
    /**
     * Read only in execute; when the provider or its value is null, userInfo stays null and
     * uploads rely on pickParams.token alone.
     */
    @Inject
    public Provider<NativeApi.UserInfo> userInfoProvider;


    /**
     * Copied from the parsed params and passed into the in-app camera config.
     */
    private boolean showCameraFacing;
    //请求参数
    private PickParams pickParams = new PickParams();
    //由小程序传进来判断是否能从相册选择
    private boolean albumEnabled = false;
    //由小程序传进来判断是否能从相机拍照选择
    private boolean cameraEnabled = false;

    /**
     * Feeds only the upload token fallback in uploadFiles.
     */
    private NativeApi.UserInfo userInfo;
    /**
     * Set through setCallback before execute. Every final reply and error goes through it.
     */
    @NonNull
    private NativeApi.ResponseCallback responseCallback;
    @Inject
    public WebViewWrapper webViewWrapper;
    /**
     * Stored in execute and used by every later asynchronous step. The permission and camera paths
     * cast it to FragmentActivity or Activity, so any other context type makes those casts throw
     * ClassCastException.
     */
    private Context context;
    /**
     * Created lazily by showLoading, then reused across calls; the upload callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;

    @Override
    public String getName() {
        return "pickImage";
    }

    @Override
    public boolean parseParams(String paramJson) {
        try {
            // A null parse result is replaced by defaults. If parsing throws, the assignment never
            // happens and pickParams keeps its previous value.
            pickParams = JSON.parseObject(paramJson, PickParams.class);
            if (null != pickParams) {
                showCameraFacing = pickParams.showCameraFacing;
            } else {
                pickParams = new PickParams();
            }

        } catch (Exception ignored) {

        }
        //处理sourceType
        if (pickParams.sourceType != null && pickParams.sourceType.size() > 0) {
            // Only the exact strings "album" and "camera" count; any other entry is ignored.
            albumEnabled = pickParams.sourceType.contains(albumType);
            cameraEnabled = pickParams.sourceType.contains(cameraType);
        }

        // Worked case: sourceType ["video"], an empty list or no list leaves both flags false, so
        // both are switched on here.
        if (!albumEnabled && !cameraEnabled) {
            // 默认都传入既可从相机拍照、也可相册选择
            albumEnabled = true;
            cameraEnabled = true;
        }

        // The source flags above are set whether or not verify accepts the params.
        return pickParams.verify();
    }

    @Override
    public void setCallback(ResponseCallback callback) {
        this.responseCallback = callback;
    }

    @Override
    public Response execute(Context context) {
        // execute reads userInfo again on every call, so a later call never reuses an earlier
        // token source.
        this.context = context;
        //获取userInfo，用于文件上传鉴权
        if (userInfoProvider != null && userInfoProvider.get() != null) {
            userInfo = userInfoProvider.get();
        } else {
            userInfo = null;
        }
        //检查权限并选择图片
        checkPermissionsAndPick();

        // This immediate reply only signals that work continues; the real result or error comes
        // later through responseCallback.
        return Response.executing(1, "executing", null);
    }

    /**
     * 检查权限
     */
    private void checkPermissionsAndPick() {
        //图片存储权限
        int storageStatus = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "STORAGE"));
        //相机权限
        int cameraStatus = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "CAMERA"));

        // The album wins when both sources are enabled, and the camera is then offered inside the
        // album picker through setCaptureEnabled. The camera-only path runs only when the album is
        // disabled.
        if (albumEnabled) {
            //允许从相册中选择图片、视频
            if (storageStatus == 1) {
                pickFromAlbum(cameraEnabled);
            } else {
                //本地存储文件权限
                String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
                        // Android 13需单独申请读取视频权限
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                } : new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // Even on onSuccess, a non-empty permanentDeniedPermissions list shows the
                // settings hint instead of opening the picker.
                Common.getService(IPermissionService.class).requestPermission((FragmentActivity) context, permissions, new IPermissionService.RequestPermissionListener() {
                    @Override
                    public void onFailure(@NonNull String[] deniedPermissions, List<String> permanentDeniedPermissions) {
                        showPermissionHint();
                    }

                    @Override
                    public void onSuccess(@NonNull String[] acceptedPermissions, List<String> grantedPermissions, List<String> permanentDeniedPermissions) {
                        if (EmptyUtil.isEmpty(permanentDeniedPermissions)) {
                            pickFromAlbum(cameraEnabled);
                        } else {
                            showPermissionHint();
                        }
                    }

                    private void showPermissionHint() {
                        showPermissionDialog("此场景需要您授予'相册'权限，请前往设置手动开启相关权限，以便我们更好为您提供服务！");
                    }
                });
            }
        } else if (cameraEnabled) {
            //允许从相机中选择图片、视频
            if (cameraStatus == 1) {
                openCamera();

            } else {
                String[] permissions = {Manifest.permission.CAMERA};
                // Mirrors the album branch, but for the CAMERA permission, and leads to
                // openCamera.
                Common.getService(IPermissionService.class).requestPermission((FragmentActivity) context, permissions, new IPermissionService.RequestPermissionListener() {
                    @Override
                    public void onFailure(@NonNull String[] deniedPermissions, List<String> permanentDeniedPermissions) {
                        showPermissionHint();
                    }

                    @Override
                    public void onSuccess(@NonNull String[] acceptedPermissions, List<String> grantedPermissions, List<String> permanentDeniedPermissions) {
                        if (EmptyUtil.isEmpty(permanentDeniedPermissions)) {
                            openCamera();
                        } else {
                            showPermissionHint();
                        }
                    }

                    private void showPermissionHint() {
                        showPermissionDialog("此场景需要您授予'相机'权限，请前往设置手动开启相关权限，以便我们更好为您提供服务！");
                    }
                });
            }
        }
    }

    /**
     * The error -1001 is sent right after the dialog is shown, without waiting for the button. The
     * hybrid call therefore ends whether or not the user goes to settings.
     */
    private void showPermissionDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Common.getInstance().getCurrentActivity());
        builder.setMessage(content)
                .setPositiveButton("去开启", (dialog, id) -> {
                    openAppSettings(dialog, id);
                })
                .create()
                .show();
        responseCallback.onResponse(Response.error(-1001, "execute none permission"));

    }

    /**
     * Opens this app's details page in system settings. It takes the package name from the current
     * activity, and FLAG_ACTIVITY_NEW_TASK is added to the intent.
     */
    private static void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", Common.getInstance().getCurrentActivity().getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Common.getInstance().getCurrentActivity().startActivity(intent);
    }

    /**
     * 从相册选择图片
     */
    private void pickFromAlbum(boolean sourceTypeCamera) {
        ImageSelectService imageSelectService = ImageSelectService.getInstance();
        //选图数量，默认9张
        imageSelectService.setMaxSelectable(pickParams.count == 0 ? 9 : pickParams.count);
        imageSelectService.setOriginalEnabled(pickParams.compressed);
        //资源来源有相机的打开图选择页面的同时启用相机
        imageSelectService.setCaptureEnabled(sourceTypeCamera);
        //开启资源选择页面
        imageSelectService.pickImages(context, new ImageSelectService.OnPickMediaListener() {
            @Override
            public void onSuccess(boolean isCameraMedia, List<String> filePaths) {
                dispatchPickedFiles(filePaths, false);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Picker failures reply -1000 with the picker's message appended.
                responseCallback.onResponse(Response.error(-1000, "img select fail, " + msg));
            }
        });


    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The system camera is used when the params ask for it or when CameraHolder.cameraOpened
        // is already set; otherwise the in-app camera opens.
        if (pickParams.useSystemCamera || CameraHolder.cameraOpened) {

            //html传入使用系统相机或者检查到相机打开冲突时直接拍照
            takePhoto();
        } else {

            GZPhotoConfig config = new GZPhotoConfig.Builder()
                    .setMultiSelect(true) //设置是否多选
                    .setTakeOk(false) //设置是否可以拍照
                    .setShowAlbum(false) //设置是否支持看相册
                    .setShowCameraFacing(showCameraFacing)
                    .setMaskType(1)
                    .build();

            // The camera is initialised with the config, the callback is registered, and only then
            // is the camera started.
            CameraManager.getInstance().init(context, config);

            CameraManager.getInstance().setImageCallback(new CameraImageCallback() {

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(int code, String msg) {
                    // Error code -2 maps to -1000, the same code as picker failures; every other
                    // code maps to -40001.
                    if (code == -2) {
                        responseCallback.onResponse(Response.error(-1000, msg));
                    } else {
                        responseCallback.onResponse(Response.error(-40001, msg));
                    }
                }

                @Override
                public void onImagesCaptured(List<String> imgPathList, boolean finishActivity, boolean isFrontCameraShotFlag) {
                    dispatchPickedFiles(imgPathList, isFrontCameraShotFlag);
                }
            });

            CameraManager.getInstance().startCamera((Activity) context, 0, true, "", 1200, false);
        }
    }

    /**
     * 系统相机
     */
    private void takePhoto() {
        // Runs only for an Activity context; for any other context nothing is launched.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            MediaStoreCompat mediaStore = new MediaStoreCompat(activity);
            // The file-provider authority is the package name plus ".fileprovider". Package "a.b"
            // gives "a.b.fileprovider".
            mediaStore.setCaptureStrategy(new CaptureStrategy(false, context.getPackageName() + ".fileprovider", "/cars/.webview/.images/"));
            Intent intent = mediaStore.captureImageIntent(context, 24, false);
            ActivityLauncher.of(activity).startActivityForResult(intent, new ActivityLauncher.ResultCallback() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    // Any result other than RESULT_OK ends the call with -1000 "cancel".
                    if (resultCode != Activity.RESULT_OK) {
                        responseCallback.onResponse(Response.error(-1000, "cancel"));
                        return;
                    }
                    try {
                        mediaStore.getPhotoUri();
                        String filePath = mediaStore.getPhotoPath();

                        // A non-zero EXIF rotation, for example 90, decodes the photo, rotates it
                        // by that angle and replaces filePath with the saved copy. If createBitmap
                        // or saving throws, the original unrotated path is kept. If saveBitmapCopy
                        // returns an empty path, a toast asks for a retake and the method returns
                        // without a reply.
                        int degree = BitmapUtils.getExifRotation(filePath);
                        if (degree != 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(degree);
                            Bitmap b = BitmapFactory.decodeFile(filePath);
                            Bitmap bitmap;
                            try {
                                bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                                filePath = BitmapUtils.saveBitmapCopy(filePath, bitmap);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            if (TextUtils.isEmpty(filePath)) {
                                ToastUtil.makeText(activity, "照片拍摄失败，请重新拍摄！", 3000).show();
                                return;
                            }
                        }

                        final List<String> list = new ArrayList<>();

                        // Below Android R, the photo is inserted into the gallery synchronously
                        // and dispatched at once. On R and later, saveImageAsync stores it and
                        // dispatch waits for onFinish, using the path that callback reports.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            // 保存到相册
                            mediaStore.insertImageToGallery(context.getContentResolver(), new File(filePath));


                            // A null path leaves the list empty, and an empty list is still
                            // dispatched.
                            if (filePath != null) {
                                list.add(filePath);
                            }
                            dispatchPickedFiles(list, false);
                        } else {
                            mediaStore.saveImageAsync(activity, new File(filePath), new MediaStoreCompat.OnFileSaveFinish() {
                                @Override
                                public void onFinish(String filePath) {

                                    if (filePath != null) {
                                        list.add(filePath);
                                    }
                                    dispatchPickedFiles(list, false);
                                }
                            });
                        }


                    } catch (Exception e) {
                        // Any exception here is logged and reported as a camera error.
                        e.printStackTrace();
                        responseCallback.onResponse(Response.error(-40001, "take photo fail, " + e.getMessage()));
                    }

                }
            });
        }
    }


    /**
     * 分发文件，决定是否自动上传
     */
    private void dispatchPickedFiles(List<String> filePaths, boolean isFrontCameraShotFlag) {
        // With autoUpload set, the files go to uploadFiles; otherwise they are returned locally as
        // Base64.
        if (pickParams.autoUpload) {
            uploadFiles(filePaths, isFrontCameraShotFlag);
        } else {
            //store picked files
            List<String> files = new ArrayList<>();
            // Each path is decoded and encoded to Base64 in input order. Two picked files give two
            // Base64 strings in files and an empty identify list.
            for (int i = 0; i < filePaths.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(filePaths.get(i));
                String imageBase64 = BitmapUtils.bitmapToBase64(bitmap);
                files.add(imageBase64);
            }

            List<String> identifies = new ArrayList<>();

            // 返回本地选择的图片
            responseCallback.onResponse(Response.success(new Result(identifies, files, isFrontCameraShotFlag)));
        }

    }

    /**
     * 上传文件
     */
    private void uploadFiles(List<String> filePaths, boolean isFrontCameraShotFlag) {
        //get token for file upload authentication

        String token = pickParams.token;
        // pickParams.token takes precedence; only when it is empty does the logged-in user's token
        // fill in. When neither is present, the upload runs with the empty value.
        if (TextUtils.isEmpty(token) && userInfo != null) {
            token = userInfo.token;
        }

        // The same params object is reused by showFiles when URLs are needed.
        final UploadParamsV2 params = new UploadParamsV2.Builder()
                .bizId(pickParams.bizId)
                .token(token)
                .loginType(pickParams.loginType)
                .fileType(1)
                .compressed(pickParams.compressed)
                .fileNames(filePaths)
                .isPrivate(pickParams.isPrivate)
                .build();

        // The loading dialog is shown on the UI thread before the upload starts.
        Utils.runOnUiThread(() -> {
            showLoading();
        });


        //上传图片，按需获取图片url后返回给小程序
        UploadServiceV2.UploadConfig config = new UploadServiceV2.UploadConfig.Builder(context, params, new GZFileUploadResultCallback() {


            @Override
            public void onFailure(List<GzUploadResultModel> successList, List<GzUploadResultModel> failList, int totalFilesCount, String errorMessage) {
                reportUploadFailure(errorMessage);
            }

            @Override
            public void onSuccess(List<GzUploadResultModel> result) {
                // Only non-empty identifiers are kept. Three results with one blank identifier
                // give two identifiers, and a list with none is reported as a failure.
                List<String> fileIdentifiers = new ArrayList<>();
                for (GzUploadResultModel item : result) {
                    if (!TextUtils.isEmpty(item.fileIdentifier)) {
                        fileIdentifiers.add(item.fileIdentifier);
                    }
                }
                //上传结果判断
                if (CollectionUtil.isListEmpty(fileIdentifiers)) {
                    reportUploadFailure("Failed to upload all of the files.");
                } else {
                    //是否需要获取url
                    if (pickParams.isNeedUrl) {
                        // Fetches URLs for the kept identifiers, using the same upload params.
                        UploadServiceV2.getInstance().showFiles(params, fileIdentifiers, null, new GZFileShowCallback() {

                            @Override
                            public void onFail(String errorMsg) {
                                reportUploadFailure(errorMsg);
                            }

                            @Override
                            public void onSuccess(GZFileShowHandler response) {
                                List<String> resultFiles = new ArrayList<>();
                                // URLs are collected in the order of the success array.
                                for (int i = 0; i < response.getSuccessArray().size(); i++) {
                                    resultFiles.add(response.getSuccessArray().get(i).getFileUrl());
                                }

                                // The reply and the dialog dismissal both run on the UI thread.
                                Utils.runOnUiThread(() -> {
                                    sendSelectedFiles(fileIdentifiers, resultFiles, isFrontCameraShotFlag);
                                });

                            }

                            private void sendSelectedFiles(List<String> keys, List<String> resultFiles, boolean isFrontCameraShotFlag) {
                                //返回上传结果
                                responseCallback.onResponse(Response.success(new Result(keys, resultFiles, isFrontCameraShotFlag)));
                                dismissLoadingDialog();

                            }
                        });

                    } else {
                        //更新回调信息，返回上传结果，pics的结果为key
                        responseCallback.onResponse(Response.success(new Result(fileIdentifiers, new ArrayList<>(), isFrontCameraShotFlag)));
                        // In this branch the success reply goes out on the callback's own thread,
                        // and only the dismissal is posted to the UI thread.
                        Utils.runOnUiThread(() -> {
                            dismissLoadingDialog();
                        });


                    }
                }
            }

            // Every failure path goes through here, so the -40002 reply and the dismissal always
            // run on the UI thread.
            private void reportUploadFailure(String errorMessage) {
                Utils.runOnUiThread(() -> {
                    sendUploadError(errorMessage);
                });
            }

            private void sendUploadError(String errorMessage) {
                responseCallback.onResponse(Response.error(-40002, errorMessage));
                dismissLoadingDialog();
            }

            private void dismissLoadingDialog() {
                // The dismissal does nothing when the dialog was never created or is already
                // closed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }).build();


        // The upload starts right after showLoading is posted, and its outcome arrives only
        // through the callbacks above.
        UploadServiceV2.getInstance().executeUpload(config);
    }

    /**
     * This file calls it only through Utils.runOnUiThread. It clears the message and reuses one
     * dialog for all uploads of this instance.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setMessage("");
        loadingDialog.show();
    }
}
