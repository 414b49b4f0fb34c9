/*
 * Holds callbacks for an activity result (data or cancel) and for a permission request (a denied
 * permission with its rationale flag, or granted).
 */
package com.torsavex.awesome.camera.utils.permission;

import android.content.Intent;

public interface Listener {

    interface ResultListener {

        void onResult(Intent data);

        void onCancel();
    }

    interface PermissionResultListener {

        void permissionDenied(String permission, boolean showRationale);

        void permissionGranted();

    }
}
