/*
 * Groups Android runtime permissions into fixed arrays, one per feature, and offers static checks
 * around them. A caller passes one of the arrays to requestPermissionsIfNeeded, which checks each
 * entry through arePermissionsGranted and isPermissionGranted. If any entry is missing, it asks
 * the system for the whole array. The answer arrives later in the activity's permission-result
 * callback, where allGranted can test the returned codes.
 */
package com.altavio.eim.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The arrays are public and not final, so any caller can replace a group or change its entries for
 * every later user.
 */
public class Permissions {
    public static String[] cameraPermissions = new String[]{
            android.Manifest.permission.CAMERA
    };
    public static String[] phonePermissions = new String[]{
            android.Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
    };
    public static String[] smsPermissions = new String[]{
            android.Manifest.permission.SEND_SMS,
            android.Manifest.permission.RECEIVE_SMS,
            android.Manifest.permission.READ_SMS,
            android.Manifest.permission.RECEIVE_WAP_PUSH,
            android.Manifest.permission.RECEIVE_MMS
    };
    public static String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    public static String[] calendarPermissions = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
    };
    public static String[] contactsPermissions = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
    };
    public static String[] microphonePermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };
    public static String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /**
     * Returns true at once when every entry is already held. Otherwise it starts the system
     * request for the full array, not only the missing entries, and returns false. The caller must
     * then wait for the result callback that carries requestCode instead of going on.
     */
    public static boolean requestPermissionsIfNeeded(@NonNull Activity activity,
                                                     @NonNull String[] permissions,
                                                     int requestCode) {
        if (!arePermissionsGranted(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return false;
        }
        return true;
    }

    public static boolean isPermissionGranted(@NonNull Context context,
                                              @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission not granted. An empty array yields true, so
     * requestPermissionsIfNeeded makes no request for it.
     */
    public static boolean arePermissionsGranted(@NonNull Context context,
                                                @NonNull String[] permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty grantResults array also yields true, so a caller that must tell an empty result
     * apart has to check the length itself.
     */
    public static boolean allGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults){
            if (grantResult != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

}
