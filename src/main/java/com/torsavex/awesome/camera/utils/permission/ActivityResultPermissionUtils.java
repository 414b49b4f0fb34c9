/*
 * Checks the permissions first, and only when some are missing on API 23 or later does it add or
 * reuse a UI-less fragment found by tag. It then stores the listener in that fragment's handle and
 * asks the system. The fragment's result callback passes the grant results of this request code on
 * to the handle. Successive requests from one Activity share that fragment, so each call replaces
 * the listener set by the previous one.
 */
package com.torsavex.awesome.camera.utils.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * Asks for runtime permissions from any Activity: a headless fragment makes the request and hands
 * the answer to a HandleImpl, which calls the listener.
 */
public class ActivityResultPermissionUtils {

    private static final String TAG = "com.torsavex.awesome.camera.ActivityResultPermissionUtils";
    /**
     * The fragment's result callback only acts on this code.
     */
    private static final int REQUEST_CODE = 0x3ea;

    private final Activity activity;
    private final String[] permissions;

    private ActivityResultPermissionUtils(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public static ActivityResultPermissionUtils with(Activity activity, String... permissions) {
        return new ActivityResultPermissionUtils(activity, permissions);
    }

    /**
     * Granted permissions answer at once; otherwise the system dialog is shown.
     */
    public void request(Listener.PermissionResultListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.hasPermissions(activity, permissions)) {
            listener.permissionGranted();
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Attaches the fragment at once, because requestPermissions below needs an attached
            // fragment rather than one still waiting in the transaction queue.
            fragmentManager.executePendingTransactions();
        }
        fragment.handle.setPermissionListener(listener);
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    public static class PermissionFragment extends Fragment {
        final IHandle handle = new HandleImpl();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            // Results for any other request code are left alone.
            if (requestCode == REQUEST_CODE) {
                handle.onRequestPermissionsResultHandle(getActivity(), permissions, grantResults);
            }
        }
    }
}
