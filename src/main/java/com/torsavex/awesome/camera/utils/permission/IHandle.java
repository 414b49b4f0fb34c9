/*
 * Contract for an object that holds a result listener and a permission listener. It receives an
 * activity's results and permission outcomes and passes them on to those listeners.
 */
package com.torsavex.awesome.camera.utils.permission;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * <p>
 * 处理onActivityForResult 和 onRequestPermissionsResult
 */
public interface IHandle {

    void setResultListener(Listener.ResultListener resultListener);

    void setPermissionListener(Listener.PermissionResultListener permissionListener);

    void onActivityResultHandle(int resultCode, Intent data);

    void onRequestPermissionsResultHandle(Activity activity, @NonNull String[] permissions, @NonNull int[] grantResults);

}
