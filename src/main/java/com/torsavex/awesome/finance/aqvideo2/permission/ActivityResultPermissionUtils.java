/*
 * Runtime permission requests go through a headless fragment, which is added to the calling
 * Activity under one fixed tag and reused across calls. permissions returns granted at once when
 * nothing needs asking. Otherwise it sets the listener on the fragment's Handle and asks through
 * the fragment. The system's reply comes back to the fragment, which forwards only results
 * carrying REQUEST_CODE to the Handle. The Handle also turns activity results into onResult or
 * onCancel.
 */
package com.torsavex.awesome.finance.aqvideo2.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * Asks for runtime permissions from any Activity: a headless fragment makes the request and its
 * IHandle calls the listener (granted once all are granted, else denied for the first refused
 * one, with whether the user chose never to be asked again).
 */
public class ActivityResultPermissionUtils {

    private static final String TAG = "com.torsavex.awesome.finance.aqvideo2.ActivityResultPermissionUtils";
    private static final int REQUEST_CODE = 0x3eb;

    private final Activity activity;
    private final String[] permissions;

    private ActivityResultPermissionUtils(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public static ActivityResultPermissionUtils requestPermissions(Activity activity, String... permissions) {
        return new ActivityResultPermissionUtils(activity, permissions);
    }

    /**
     * Before Android 6.0, permissions are granted at install time, so the listener hears granted
     * at once; the same happens when PermissionUtils.selfPermissionGranted returns true.
     */
    public void permissions(Listener.PermissionResultListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PermissionUtils.selfPermissionGranted(activity, permissions)) {
            listener.permissionGranted();
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // This attaches the new fragment now, because requestPermissions on a fragment that
            // isn't attached yet throws IllegalStateException. commitAllowingStateLoss lets the
            // add go through even after the Activity has saved its state.
            fragmentManager.executePendingTransactions();
        }
        // The listener is replaced on every call, so when requests overlap only the latest caller
        // hears the answer.
        fragment.handle.setPermissionResultListener(listener);
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    public static class PermissionFragment extends Fragment {
        final IHandle handle = new Handle();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode == REQUEST_CODE) {
                // getActivity may be null if the fragment was detached; the Handle then reports
                // any denial as not permanent.
                handle.onRequestPermissionsResultHandle(getActivity(), permissions, grantResults);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Every activity result is forwarded, whatever its request code.
            handle.onActivityResultHandle(resultCode, data);
        }
    }

    static class Handle implements IHandle {
        private Listener.ResultListener resultListener;
        private Listener.PermissionResultListener permissionListener;

        @Override
        public void onRequestPermissionsResultHandle(Activity activity, String[] permissions, int[] grantResults) {
            // An empty grantResults means the request was interrupted, and no callback is made.
            if (permissionListener == null || grantResults.length == 0) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // After a denial, shouldShowRequestPermissionRationale returning false means
                    // the user chose never to be asked again, or that a policy forbids the
                    // permission. Example: CAMERA granted and RECORD_AUDIO refused with that box
                    // ticked gives permissionDenied(RECORD_AUDIO, true).
                    boolean forever = activity != null
                            && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                    permissionListener.permissionDenied(permissions[i], forever);
                    return;
                }
            }
            permissionListener.permissionGranted();
        }

        @Override
        public void onActivityResultHandle(int resultCode, Intent data) {
            if (resultListener == null) {
                return;
            }
            // Any result other than RESULT_OK, including RESULT_CANCELED, counts as a cancel.
            if (resultCode == Activity.RESULT_OK) {
                resultListener.onResult(data);
            } else {
                resultListener.onCancel();
            }
        }

        @Override
        public void setResultListener(Listener.ResultListener listener) {
            resultListener = listener;
        }

        @Override
        public void setPermissionResultListener(Listener.PermissionResultListener listener) {
            permissionListener = listener;
        }
    }
}
