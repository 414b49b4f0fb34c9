/*
 * Passes activity results and permission-request results to listeners that were set beforehand. An
 * OK result code sends the returned intent to onResult, and any other code calls onCancel. A
 * permission result produces either one denial report or, when every entry was granted, one
 * permissionGranted call. When the matching listener is unset, each handler does nothing.
 */
package com.torsavex.awesome.camera.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * <p>
 * 处理onActivityForResult 和 onRequestPermissionsResult
 */
public class HandleImpl implements IHandle {

    private Listener.PermissionResultListener permissionListener;
    private Listener.ResultListener resultListener;

    /**
     * The constructor is package-private, so instances can only be created inside this package.
     */
    HandleImpl() {
    }

    @Override
    public void setResultListener(Listener.ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void setPermissionListener(Listener.PermissionResultListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onActivityResultHandle(int resultCode, Intent data) {
        if (resultListener != null) {
            if (resultCode == Activity.RESULT_OK) {
                resultListener.onResult(data);
            } else {
                resultListener.onCancel();
            }
        }
    }

    /**
     * Only the first denied permission is reported, and the loop stops there. Empty results (an
     * interrupted request) report nothing.
     */
    @Override
    public void onRequestPermissionsResultHandle(Activity activity, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionListener == null || grantResults.length == 0) {
            return;
        }
        // The loop runs to permissions.length but also indexes grantResults, so the two arrays are
        // expected to have the same length.
        int size = permissions.length;
        boolean showRationale = false;
        int confirmCount = 0;
        //循环所有的权限
        for (int i = 0; i < size; i++) {

            // 权限被拒绝
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                //判断用户是否上次勾选禁止后不再询问
                if (activity != null) {

                    // This returns false after the user has chosen not to be asked again. Without
                    // an activity, the flag stays false.
                    showRationale = ActivityCompat
                            .shouldShowRequestPermissionRationale(activity,
                                    permissions[i]);
                    permissionListener.permissionDenied(permissions[i], showRationale);
                } else {
                    permissionListener.permissionDenied(permissions[i], showRationale);
                }
                break;
            }
            // 权限被允许申请
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                confirmCount++;
            }

        }


        // 全部权限通过
        if (confirmCount == size) {
            // A denial stops the count below size, so permissionGranted never follows
            // permissionDenied. For example, with three permissions and the second one denied, the
            // loop stops with confirmCount at 1.
            permissionListener.permissionGranted();
        }
    }

}
