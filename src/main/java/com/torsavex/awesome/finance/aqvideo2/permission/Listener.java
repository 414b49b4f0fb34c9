/*
 * Groups two callback types: one for an activity result or its cancellation, one for permission
 * granted or denied.
 */
package com.torsavex.awesome.finance.aqvideo2.permission;

import android.content.Intent;

public interface Listener {

    interface ResultListener {

        void onResult(Intent data);

        void onCancel();
    }

    interface PermissionResultListener {

        void permissionGranted();

        void permissionDenied(String permission, boolean foreverDenied);
    }
}
