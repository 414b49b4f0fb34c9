/*
 * Declares push handling: running a push link and building the notification intent, both with a
 * request id, plus an extra key that marks a launch from push.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.content.Context;
import android.content.Intent;

import com.torsavex.galaxy.common.base.Service;

public interface INotificationService extends Service {

    String KEY_FROM_THROUGH_PUSH = "key_from_through_push";

    void doCommonPush(Context context, String pushLink, boolean isFromPush, String requestId);

    Intent getNotificationIntent(Context context, String requestId);
}
