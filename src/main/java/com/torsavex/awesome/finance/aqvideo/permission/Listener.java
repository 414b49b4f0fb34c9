/*
 * Callback types a handler uses to report permission outcomes and activity results, including
 * cancellation, back to its caller.
 */
package com.torsavex.awesome.finance.aqvideo.permission;

import android.content.Intent;

public interface Listener {
    interface PermissionResultListener {
        void permissionGranted();

        void permissionDenied(String name, boolean isPopTip);
    }

    interface ResultListener {
        void onResult(Intent intent);

        void onCancel();
    }
}
