/*
 * Singleton wrapper around runtime permission requests, with two request paths. requestPermission,
 * requestPermissions and requestPermissionModels wrap each permission in a PermissionModel with
 * Chinese explanatory text and pass them to GzPermission; only a full grant reaches the caller.
 * The Rx methods use RxPermissions instead, and the rationale variant shows a settings dialog on
 * refusal, whose buttons either open app settings or finish the activity. hasPermission and
 * hasStoragePermission read the Application saved by setApplication, so they return false until it
 * is set.
 */
package com.cylavik.im.baselib.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.torsavex.awesome.permission.GzPermission;
import com.torsavex.awesome.permission.runtime.PermissionModel;
import com.cylavik.im.baselib.R;
import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * RxJava2 RxPermission 封装
 */
public class RxPermissionUtils {
    private static final String logTag = "RxPermissionUtils";
    /**
     * Set only through setApplication, which ignores null, so once it is set it is never cleared;
     * read by hasStoragePermission and hasPermission.
     */
    private Application application;

    /**
     * Used by the anonymous Consumer subclasses when logging a SecurityException thrown from
     * onGranted.
     */
    static String getLogTag() {
        return logTag;
    }


    /**
     * Shows a two-button dialog with strMessage. OK hands off to SettingsClickListener, which
     * opens app settings. The cancel button, or cancelling the dialog, finishes context when it is
     * non-null. Called from requestPermissionsWithRationale after a refusal.
     */
    void showSettingsDialog(@Nullable final Activity context, String strMessage) {
        final CustomAlertDialog dialog = new CustomAlertDialog(context, CustomAlertDialog.Style.TWO_BUTTON, new CustomAlertDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                if (context != null) {
                    context.finish();
                }
            }
        });

        dialog.setContentText(strMessage);
        dialog.setOkResId(R.string.ok_settings);
        dialog.setOkListener(new SettingsClickListener(this, dialog, context));

        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (context != null) {
                    context.finish();
                }
            }
        });

        dialog.show();
    }

    /**
     * Private, so the only instance is the one held by RxPermissionUtilsHolder.
     */
    private RxPermissionUtils() {

    }

    /**
     * 获取单例
     *
     * @return 实例
     */
    public static RxPermissionUtils getInstance() {
        return RxPermissionUtilsHolder.INSTANCE;
    }

    /**
     * Picks the title and description that GzPermission shows as the rationale. Permissions not
     * listed keep the generic defaults; for example, Manifest.permission.SEND_SMS yields 权限申请 /
     * 权限描述. Paired permissions such as READ_CALENDAR and WRITE_CALENDAR share one text through
     * case fall-through.
     */
    private PermissionModel createPermissionModel(String permission) {
        String permissionTitle = "权限申请";
        String permissionDesc = "权限描述";
        switch (permission) {
            case Manifest.permission.READ_MEDIA_IMAGES:
                permissionTitle = "读图片权限使用说明";
                permissionDesc = "我们读取图片是为了帮您实现发送照片消息、保存照片、扫描二维码等功能";
                break;
            case Manifest.permission.READ_MEDIA_VIDEO:
                permissionTitle = "读视频权限使用说明";
                permissionDesc = "我们读取视频是为了帮您实现发送视频消息、保存视频等功能";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionTitle = "写存储权限使用说明";
                permissionDesc = "我们访问您的手机存储是为了帮您实现发送照片消息、保存照片、扫描二维码等功能";
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                permissionTitle = "读存储权限使用说明";
                permissionDesc = "我们访问您的手机存储是为了帮您实现发送照片消息、保存照片、扫描二维码等功能";
                break;
            case Manifest.permission.WRITE_CONTACTS:
                permissionTitle = "通讯录权限使用说明";
                permissionDesc = "我们访问您的通讯录是为了帮您实现记录联系人等功能";
                break;
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                permissionTitle = "日历权限使用说明";
                permissionDesc = "我们访问您的日历是为了帮您实现记录日程等功能";
                break;
            case Manifest.permission.CAMERA:
                permissionTitle = "相机权限使用说明";
                permissionDesc = "我们使用相机用于获取您要发送的图片、视频消息或扫描加二维码等功能";
                break;
            case Manifest.permission.CALL_PHONE:
                permissionTitle = "通讯录权限使用说明";
                permissionDesc = "我们访问您的通讯录是为了帮您实现拨打电话等功能";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                permissionTitle = "设备信息权限使用说明";
                permissionDesc = "我们读取设备信息用于您发送位置消息等功能";
                break;
            case Manifest.permission.RECORD_AUDIO:
                permissionTitle = "录音权限使用说明";
                permissionDesc = "我们使用麦克风用于您发送音频消息等功能";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                permissionTitle = "位置权限使用说明";
                permissionDesc = "我们获取您的位置用于您发送位置消息等功能";
                break;

            case Manifest.permission.BLUETOOTH_CONNECT:
                permissionTitle = "蓝牙权限使用说明";
                permissionDesc = "我们访问您的蓝牙是为了方便您用蓝牙设备进行通话";
                break;
        }
        return new PermissionModel(permission, permissionTitle, permissionDesc);
    }

    /**
     * Logs each check with the permission name and its result under the checkSelfPermission tag.
     */
    private boolean isPermissionGranted(Context context, String permission) {
        boolean granted = false;
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
            granted = true;
        Log.i("checkSelfPermission", permission + " " + granted);
        return granted;
    }

    /**
     * Checks every permission without stopping at the first refusal, so each one is logged, and an
     * empty list yields true. For example, CAMERA granted and RECORD_AUDIO denied gives false.
     */
    final boolean arePermissionsGranted(Context context, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission))
                granted = false;
        }
        return granted;
    }

    /**
     * Invoked only once the requested permissions are all granted; the Rx paths catch and log a
     * SecurityException thrown from it.
     */
    public interface PermissionCallBack {
        /**
         * 申请权限成功
         */
        void onGranted() throws SecurityException;
    }

    /**
     * Requests a single permission through GzPermission. A null activity or callback, or an empty
     * permission, returns without doing anything. The activity is cast to FragmentActivity, and
     * any exception, including a failed cast, is caught and logged rather than thrown.
     */
    public void requestPermission(Activity activity, final PermissionCallBack back, String permission) {
        try {
            if (activity == null
                    || back == null
                    || TextUtils.isEmpty(permission)) {

                return;
            }

            GzPermission.getRuntime((FragmentActivity) activity)
                    .addPermissions(createPermissionModel(permission))
                    .request(new com.torsavex.awesome.permission.Action<List<PermissionModel>>() {
                        @Override
                        public void accept(List<PermissionModel> data) {
                            back.onGranted();
                        }
                    }, new com.torsavex.awesome.permission.Action2<List<PermissionModel>>() {
                        @Override
                        public void accept(List<PermissionModel> ignore, List<PermissionModel> denied) {
                            // 验证权限没通过 不做任何反应
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
    }

    /**
     * Forwards only when context is an Activity that is not destroyed; unlike
     * requestPermissionsIfActive, a finishing activity still passes.
     */
    public void requestPermissionFromContext(Context context, PermissionCallBack back, String permission) {
        if (context != null && context instanceof Activity && !((Activity) context).isDestroyed()) {
            requestPermission((Activity) context, back, permission);
        }
    }

    public void requestPermissions(Activity activity, final PermissionCallBack back, String... permissions) {
        requestPermissionModels(activity, false, back, permissions);
    }

    /**
     * Builds one PermissionModel per permission, in the given order, and requests them as one
     * batch, so the grant callback fires once for the whole batch. Null or empty input returns
     * silently, and exceptions are logged as in requestPermission.
     */
    public void requestPermissionModels(Activity activity, boolean rationale, final PermissionCallBack back, String... permissions) {
        try {
            if (activity == null
                    || back == null
                    || permissions == null
                    || permissions.length == 0) {

                return;
            }

            PermissionModel[] permissionModels = new PermissionModel[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                permissionModels[i] = createPermissionModel(permissions[i]);
            }
            GzPermission.getRuntime((FragmentActivity) activity)
                    .addPermissions(permissionModels)
                    .request(new com.torsavex.awesome.permission.Action<List<PermissionModel>>() {
                        @Override
                        public void accept(List<PermissionModel> data) {
                            back.onGranted();
                        }
                    }, new com.torsavex.awesome.permission.Action2<List<PermissionModel>>() {
                        @Override
                        public void accept(List<PermissionModel> ignore, List<PermissionModel> denied) {
                            // 验证权限没通过 不做任何反应
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
    }

    /**
     * Forwards only to an Activity that is neither finishing nor destroyed; other contexts, such
     * as an Application, are ignored and no callback runs.
     */
    public void requestPermissionsIfActive(Context context, PermissionCallBack back, String... permissions) {
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            requestPermissions((Activity) context, back, permissions);
        }
    }

    /**
     * Observer base that keeps the subscription handle. onNext passes values to handleValue only
     * while the handle is set and not disposed, and completion or error disposes it. RxJava
     * delivers onSubscribe before any value, so the handle is in place before onNext runs.
     */
    abstract class Consumer<T> implements Observer<T> {
        private Disposable disposable;

        public abstract void handleValue(T value);

        @Override
        public void onComplete() {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            e.printStackTrace();
        }

        @Override
        public void onNext(T t) {
            if (disposable != null && !disposable.isDisposed()) {
                handleValue(t);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }
    }

    /**
     * Requests through RxPermissions and runs onGranted only when the combined result is true.
     * Null arguments return early, and errors from building the request or subscribing are caught
     * and logged.
     */
    public void requestPermissionsRx(Activity activity, final PermissionCallBack back, String... permissions) {
        if (activity == null
                || back == null
                || permissions == null) {

            return;
        }

        try {
            RxPermissions rxPermissions = new RxPermissions(activity);
            rxPermissions.request(permissions)
                    .subscribe(new Consumer<Boolean>() {
                        // A single combined value is emitted; onGranted runs only when every
                        // requested permission was granted.
                        @Override
                        public void handleValue(Boolean granted) {
                            if (back != null && granted) {
                                try {
                                    back.onGranted();
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                    Log.printErrStackTrace(getLogTag(), e, "");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
    }

    /**
     * @param activity    上下文 Activity
     * @param back        回调
     * @param message     拒绝后提示内容
     * @param permissions 多权限申请
     *                    permission.READ_EXTERNAL_STORAGE
     *                    permission.WRITE_EXTERNAL_STORAGE)
     */
    public void requestPermissionsWithRationale(final Activity activity, final PermissionCallBack back, final String message, final String... permissions) {
        // After the Rx request, the grant is checked again with arePermissionsGranted. If not
        // every permission is held, showSettingsDialog shows message so the user can either go to
        // settings or leave the activity.
        try {
            if (activity == null
                    || back == null
                    || permissions == null
                    || permissions.length == 0) {

                return;
            }

            RxPermissions rxPermissions = new RxPermissions(activity);
            rxPermissions.request(permissions)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void handleValue(Boolean granted) {
                            // Re-reads the live state of every requested permission, separately
                            // from the Boolean emitted by RxPermissions.
                            boolean allGranted = arePermissionsGranted(activity, permissions);
                            boolean grantedValue = granted;
                            // The ternary reduces to allGranted in both branches. With granted
                            // true and allGranted false it yields false; with granted false and
                            // allGranted true it yields true. So only the re-check decides.
                            if (grantedValue == allGranted ? grantedValue : allGranted) {
                                if (back != null) {
                                    try {
                                        back.onGranted();
                                    } catch (SecurityException e) {
                                        e.printStackTrace();
                                        Log.printErrStackTrace(getLogTag(), e, "");
                                    }
                                }
                                // Returning here keeps the settings dialog from appearing after a
                                // successful grant.
                                return;
                            }
                            if (activity != null)
                                showSettingsDialog(activity, message);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
    }

    /**
     * Returns false until setApplication has supplied an Application, even on Q and later. Once it
     * is set, Q and later always answer true, and older versions need both write and read storage
     * granted.
     */
    public boolean hasStoragePermission() {
        if (application != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return true;
            } else {
                return arePermissionsGranted(application, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        return false;
    }

    /**
     * Plain check against the saved Application, with no logging; returns false when none is set.
     */
    public boolean hasPermission(String permission) {
        if (application != null) {
            return ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    /**
     * On Q and later returns true without touching the saved Application; older versions defer to
     * hasPermission and so depend on setApplication.
     */
    public boolean hasWriteStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A null argument is ignored, which keeps any earlier Application.
     */
    public void setApplication(Application application) {
        if (application != null) {
            this.application = application;
        }
    }

    /**
     * 静态内部类 单例
     */
    private static class RxPermissionUtilsHolder {
        /**
         * Created when RxPermissionUtilsHolder is first used, which happens on the first
         * getInstance call, so every later call returns this same object.
         */
        private static RxPermissionUtils INSTANCE = new RxPermissionUtils();
    }
}
