/*
 * Declares how to check and request the system notification permission and how to open its
 * settings. A request's outcome comes back as UNKNOWN, DENIED or GRANTED through RequestCallback.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.app.Activity;
import android.content.Context;

import com.torsavex.galaxy.common.base.Service;

public interface IPushNotificationService extends Service {

    boolean isNotificationEnabled(Context context);

    void gotoNotificationSettings(Activity activity);

    boolean requestNotificationPermission(Activity activity,
                                          RequestCallback callback);

    /**
     * Takes no callback, unlike requestNotificationPermission.
     */
    boolean requestOPPONotificationPermission(Activity activity);

    /**
     * 系统通知权限结果回调
     */
    interface RequestCallback {

        enum Result {
            UNKNOWN,
            DENIED,
            GRANTED
        }

        void onResult(IPushNotificationService.RequestCallback.Result result);
    }

}
