/*
 * Contract for a handler that receives activity results and permission results forwarded from an
 * Activity, and reports them to the listeners set through its two setters.
 */
package com.torsavex.awesome.finance.aqvideo.permission;

import android.app.Activity;
import android.content.Intent;

public interface IHandle {
    void onActivityResultHandle(int resultCode, Intent data);

    void setPermissionResultListener(Listener.PermissionResultListener permissionResultListener);

    void setResultListener(Listener.ResultListener resultListener);

    void onRequestPermissionsResultHandle(Activity activity, String[] permissions, int[] grantResults);
}
