/*
 * Implements the "saveVideo" native call for the web bridge: it downloads the video at the given
 * url into a "beetle_video" folder and then makes the file visible in the device gallery.
 * parseParams stores the url and toast mode, and execute stores the context, then either starts
 * the download at once or asks for the storage permission and waits. Permission results come back
 * through accept, which may show a dialog, open app settings and wait again. The outcome always
 * goes through the callback set by setCallback, because execute only returns an executing
 * response.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.util.Consumer;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.choosefile.internal.utils.MediaStoreCompat;
import com.torsavex.awesome.file.download.DownLoadManager;
import com.torsavex.awesome.file.download.IDownLoadCallBack;
import com.torsavex.awesome.file.download.protocol.Response.State;
import com.torsavex.awesome.file.download.utils.CommonUtils;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.PermissionUtils;
import com.torsavex.awesome.hybrid.webview.expend.SimpleDialog;
import com.torsavex.awesome.hybrid.webview.expend.Utils;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;
import com.torsavex.awesome.utils.concurrent.ThreadManager;
import com.torsavex.beetle.mp.brl.hybrid.view.LoadingDialog;
import com.torsavex.beetle.mp.bsl.utils.ToastUtil;
import com.torsavex.galaxy.common.base.Common;

import java.io.File;

import javax.inject.Inject;

import org.json.JSONObject;

@Target
@AutoRegister
public class ApiSaveVideo implements NativeApi, Consumer {

    /**
     * Video address from the params; it must be non-empty for the call to run, and startDownload
     * reads it again.
     */
    private String url;
    /**
     * Only 1 turns on the success and failure toasts; "toast":0 silences them, and a missing key
     * keeps 1.
     */
    private int toastMode = 1;
    @Inject
    public WebViewWrapper webViewWrapper;
    /**
     * Receives the final success or error response, since execute returns before the download
     * ends.
     */
    private ResponseCallback callback;
    /**
     * Set in execute and reused by the permission callbacks, the dialog and the media scan; it is
     * cast to Activity, so it must be one.
     */
    private Context context;
    /**
     * Created on the first download and reused by later ones.
     */
    private LoadingDialog loadingDialog;
    private MediaStoreCompat mediaStoreCompat;

    @Override
    public boolean parseParams(String params) {
        // Parse errors are swallowed and url keeps its previous value, so on a fresh instance an
        // empty or bad string ends in the false return below.
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                url = jsonObject.optString("url");
                if (jsonObject.has("toast")) {
                    toastMode = jsonObject.optInt("toast");
                }
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return true;
    }

    @Override
    public void accept(Object event) {
        // Only Integer codes are handled; any other event is ignored.
        if (!(event instanceof Integer)) {
            return;
        }
        Integer eventCode = (Integer) event;
        // 授权
        if (eventCode == 10000) {
            // Code 10000 is the request code execute passed to requestPermissions. The listener is
            // removed first, so it fires once per request.
            webViewWrapper.getBridge().removeEventListener("request_permission_finish", this);
            // The status is read again here; 1 starts the download, and any other value takes the
            // refusal path.
            int permissionStatus = PermissionUtils.getStoragePermissionStatus(context);
            if (permissionStatus == 1) {
                startDownload(context);
            } else {
                String storagePermission = PermissionUtils.getPermissionForType(context, "STORAGE");
                // Before branching, a handler for "request_settings_finish" is registered so that
                // a return from app settings, code 4096, reaches accept again.
                boolean showRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, storagePermission);
                //注册系统授权页授权回调
                webViewWrapper.getBridge().registerHandler("request_settings_finish", this);
                // With no rationale to show, the user is offered app settings through a dialog;
                // otherwise the call ends with the -1001 error.
                if (!showRequestPermissionRationale) {
                    //显示弹窗，让用户去开启权限
                    new SimpleDialog
                            .Builder(context, false)
                            .setTitle("提示")
                            .setMessage("保存视频，需要【存储】权限，请在设置中开启")
                            .setRightClickListener(this::onSettingsConfirm)
                            .setLeftClickListener(this::onSettingsCancel)
                            .create()
                            .show();
                } else {
                    requestSettingsPermission();
                }
            }
        }
        // 系统授权页回调
        else if (eventCode == 4096) {
            // 4096 is the request code given to openAppSettings; a status of 1 now starts the
            // download, and anything else ends the call with -1001.
            int status = PermissionUtils.getStoragePermissionStatus(context);
            if (status == 1) {
                startDownload(context);
                // On success the listener is dropped here; on failure requestSettingsPermission
                // drops it.
                webViewWrapper.getBridge().removeEventListener("request_settings_finish", this);
            } else {
                requestSettingsPermission();
            }
        }
    }

    private void finishSaveAsync(Context context, boolean isSuccess, String filePath) {
        // Result handling, which shows toasts and touches the media store, is posted to the main
        // thread whatever thread the download callback uses.
        ThreadManager.postToMain(() -> onDownloadResult(isSuccess, filePath, context));
    }

    private void startDownload(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, true);
        }
        loadingDialog.setMessage("");
        loadingDialog.show();
        String filePath = "";
        // From Android Q the folder sits under the app's own external files directory; earlier
        // versions use the shared external storage root. Both paths end with a separator so
        // fileName can be appended.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filePath = Common.getInstance().getApplicationContext().getExternalFilesDir(null)
                    .getAbsolutePath() + File.separator + "beetle_video" + File.separator;
        } else {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "beetle_video" + File.separator;
        }
        String fileName = "";
        // The query string is cut off before the name is taken, and the name gets the current time
        // in whole seconds as a prefix, e.g. 5,000,999 ms gives "5000_", so saves a second or more
        // apart get distinct names.
        if (this.url.contains("?")) {
            String url2 = this.url.substring(0, this.url.indexOf("?"));
            fileName = System.currentTimeMillis() / 1000 + "_" + CommonUtils.getInstance().getFileName(url2);
        } else {
            fileName = System.currentTimeMillis() / 1000 + "_" + CommonUtils.getInstance().getFileName(this.url);
        }


        // The callback reports the outcome: onError for failures, onStateChanged for state
        // updates, onFinish once a path is produced.
        DownLoadManager.getInstance().download(context, this.url, filePath, fileName, false, "", new IDownLoadCallBack() {

            @Override
            public void onError(int retCode, String retMsg, String... params) {
                if (callback != null) {
                    // A failure replies -1 with the localized failure text, closes the loading
                    // dialog on the UI thread and toasts if enabled.
                    callback.onResponse(Response.error(-1, context.getString(R.string.gallery_save_video_failed)));
                }
                Utils.runOnUiThread(() -> {
                    dismissLoadingDialog();
                });
                if (isToastEnabled()) {
                    ToastUtil.showError(context.getString(R.string.gallery_save_video_failed));
                }
            }

            @Override
            public void onStateChanged(State state, int bytesRead, int contentLength, long speed, long total, String originFilePath, String... params) {
                // Any state other than OK is routed to onError, with the state's ordinal as the
                // code and its name as the message.
                if (state != State.OK) {
                    onError(state.ordinal(), state.name());
                }
            }

            @Override
            public void onFinish(int retCode, long duration, String path) {
                File file = new File(path);
                // Success is judged only by whether a file exists at the reported path, not by
                // retCode.
                finishSaveAsync(context, file.exists(), path);
                Utils.runOnUiThread(() -> {
                    dismissDialog();
                });
            }

            // Both dismiss helpers act only when the dialog exists and is showing, so a second
            // call does nothing.
            private void dismissLoadingDialog() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            private void dismissDialog() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void requestSettingsPermission() {
        //解绑系统设置页授权回调
        webViewWrapper.getBridge().removeEventListener("request_settings_finish", this);
        // Used by every refusal path: it unregisters the settings listener, then ends the call
        // with -1001.
        callback.onResponse(Response.error(-1001, "execute none permission"));
    }

    private boolean isToastEnabled() {
        return toastMode == 1;
    }

    @Override
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    private void onSettingsConfirm(View view) {
        // A false result means settings could not be opened, so the call ends at once instead of
        // waiting for code 4096.
        boolean result = PermissionUtils.openAppSettings(context, 4096);
        if (!result) {
            requestSettingsPermission();
        }
    }

    private void onSettingsCancel(View view) {
        // Cancelling the dialog ends the call with the permission error.
        requestSettingsPermission();
    }

    private void onDownloadResult(boolean isSuccess, String filePath, Context context) {
        boolean isToastEnable = isToastEnabled();
        if (isSuccess) {
            // A saved file is exposed to the gallery through MediaStoreCompat from Q onwards, or
            // by a media scanner broadcast before Q.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                insertIntoMediaStore(filePath);
            } else {
                scanMediaFile(filePath);
            }
            if (callback != null) {
                callback.onResponse(Response.success(new Model()));
            }
            if (isToastEnable) {
                ToastUtil.showSuccess(context.getString(R.string.gallery_save_video_success));
            }
        } else {
            if (callback != null) {
                // A missing file after onFinish replies -1 with a fixed message.
                callback.onResponse(Response.error(-1, "The file had not exist."));
            }
            if (isToastEnable) {
                ToastUtil.showError(context.getString(R.string.gallery_save_video_failed));
            }
        }
    }

    private void insertIntoMediaStore(String filePath) {
        try {
            // Uses the current activity, not the stored context; with no activity the gallery step
            // is skipped, and the caller still gets success.
            Activity activity = Common.getInstance().getCurrentActivity();
            if (activity == null) {
                return;
            }
            if (mediaStoreCompat == null) {
                mediaStoreCompat = new MediaStoreCompat(activity);
            }
            // From R the save runs asynchronously; on Q it is inserted directly through the
            // content resolver. Any exception is printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mediaStoreCompat.saveVideoAsync(activity, new File(filePath), null);
            } else {
                mediaStoreCompat.insertVideoToGallery(activity.getContentResolver(), new File(filePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scanMediaFile(String filePath) {
        File file = new File(filePath);
        // The path becomes a file Uri for the scanner broadcast.
        Uri imageUri = Uri.fromFile(file);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,imageUri));
    }

    @Override
    public Response execute(Context context) {
        this.context = context;
        // The same status check as in accept; 1 downloads immediately.
        int permissionStatus = PermissionUtils.getStoragePermissionStatus(context);
        if (permissionStatus == 1) {
            startDownload(context);
        } else {
            String storagePermission = PermissionUtils.getPermissionForType(context, "STORAGE");
            // Request code 10000 is the value accept later matches; the handler is registered
            // right after the request is sent.
            ActivityCompat.requestPermissions((Activity) context, new String[]{storagePermission}, 10000);
            //注册授权回调
            webViewWrapper.getBridge().registerHandler("request_permission_finish", this);
        }
        // Always returns executing with code 1; the real result arrives through the callback.
        return Response.executing(1, "executing", null);
    }

    @Override
    public String getName() {
        return "saveVideo";
    }
}
