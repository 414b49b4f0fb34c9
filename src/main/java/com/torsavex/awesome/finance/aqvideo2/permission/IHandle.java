/*
 * Declares a handler that receives forwarded permission-request and activity results and reports
 * outcomes through the Listener callback types, which are supplied with the two setter methods.
 */
package com.torsavex.awesome.finance.aqvideo2.permission;

import android.app.Activity;
import android.content.Intent;

public interface IHandle {
    /**
     * @param permissions     申请的权限
     * @param grantResults    允许结果
     */
    void onRequestPermissionsResultHandle(Activity activity,
                                          String[] permissions, int[] grantResults);

    void onActivityResultHandle(int requestCode, Intent data);

    void setResultListener(Listener.ResultListener listener);

    void setPermissionResultListener(Listener.PermissionResultListener listener);
}
