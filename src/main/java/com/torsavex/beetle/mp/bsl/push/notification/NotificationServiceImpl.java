/*
 * Handles opened pushes. doCommonPush passes a push link to the router service, starting from the
 * top activity when possible. getNotificationIntent builds the intent that launches the app for a
 * tapped notification, marked as coming through push and carrying the request id under
 * KEY_REQUEST_ID.
 */
package com.torsavex.beetle.mp.bsl.push.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsavex.beetle.mp.bsal.api.INotificationService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsl.base.ActivityHelper;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;

/**
 * Opens a common push: its link goes to the router from the top activity (or a new task), and
 * the launch intent for a push notification carries the push's request id.
 */
public class NotificationServiceImpl implements INotificationService {

    static final String KEY_REQUEST_ID = "requestId";

    @NonNull
    @Override
    public Service initialize() {
        return this;
    }

    @Override
    public void doCommonPush(Context context, String pushLink, boolean isFromPush, String requestId) {
        // A null context or an empty link does nothing.
        if (context == null || TextUtils.isEmpty(pushLink)) {
            return;
        }
        Activity top = ActivityHelper.getInstance().getTopActivity();
        // A live top activity is preferred as the starting context; a missing or finishing one
        // falls back to the context passed in.
        Context from = top != null && !top.isFinishing() ? top : context;
        Common.getService(IRouterService.class).openPageByUrl(from, pushLink, "");
    }

    @Override
    public Intent getNotificationIntent(Context context, String requestId) {
        // The launch intent is null when the package has no launcher entry. An empty intent is
        // then used, holding only the flags and extras below.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent();
        }
        // NEW_TASK lets the intent be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_FROM_THROUGH_PUSH, true);
        intent.putExtra(KEY_REQUEST_ID, requestId);
        return intent;
    }
}
