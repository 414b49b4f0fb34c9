/*
 * Maps a string permission key to the Android permission names a caller should request. It returns
 * null when the key is unknown, has no Android permission here, or needs a newer SDK than the
 * device runs. Background location needs Q or later, and every media audio and image/video key
 * needs TIRAMISU or later. Callers must therefore handle null as well as arrays holding one or two
 * names.
 */
package com.torsavex.beetle.mp.bsl.permission.utils;

import android.Manifest;
import android.os.Build;

public class PermissionKeyUtil {
    /**
     * Switching on a String throws NullPointerException for a null key, so callers must pass a
     * non-null key.
     */
    public static String[] getPermissionsForKey(String permissionName) {
        switch (permissionName) {
            case "CAMERA":
                return new String[]{Manifest.permission.CAMERA};
            case "LOCATION_ACCURATE":
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            case "LOCATION_BACKGROUND":
                // Below Q this key yields null, so nothing is requested for background location on
                // older devices.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    return new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                }
                return null;
            case "LOCATION_VAGUE":
                return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
            case "MICROPHONE":
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case "CALENDAR_READ":
                return new String[]{Manifest.permission.READ_CALENDAR};
            case "CALENDAR_WRITE":
                return new String[]{Manifest.permission.WRITE_CALENDAR};
            case "MEDIA_AUDIO_READ":
                // The read and write audio keys both map to READ_MEDIA_AUDIO, and both return null
                // below TIRAMISU.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    return new String[]{Manifest.permission.READ_MEDIA_AUDIO};
                }
                return null;
            case "MEDIA_AUDIO_WRITE":
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    return new String[]{Manifest.permission.READ_MEDIA_AUDIO};
                }
                return null;
            case "MEDIA_IMAGEVIDEO_READ":
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    // Image/video keys return two names, for example READ_MEDIA_IMAGES and
                    // READ_MEDIA_VIDEO, so callers must request the whole array rather than its
                    // first entry.
                    return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                }
                return null;
            case "MEDIA_IMAGEVIDEO_WRITE":
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                }
                return null;
            case "MEDIA_FILE_READ":
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            case "MEDIA_FILE_WRITE":
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case "ACTIVITY_MOTION":
                return new String[]{Manifest.permission.ACTIVITY_RECOGNITION};
            case "HEALTH_DATA_READ":
                return new String[]{Manifest.permission.BODY_SENSORS};
            case "APP_TRACKING_CONSENT":
                return new String[]{Manifest.permission.READ_PHONE_STATE};
            case "BLUETOOTH":
                return new String[]{Manifest.permission.BLUETOOTH};
            case "CONTACTS_READ":
                return new String[]{Manifest.permission.READ_CONTACTS};
            case "CONTACTS_WRITE":
                return new String[]{Manifest.permission.WRITE_CONTACTS};
            // SYSTEM_ALERT_WINDOW is granted through a system settings screen rather than the
            // normal runtime permission dialog.
            case "FLOAT_WINDOW":
                return new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW};
            // These two keys fall through to default and return null, the same result as an
            // unrecognised key.
            case "PASTEBOARD_READ":
            case "DISTRIBUTED_DATASYNC":
            default:
                return null;
        }
    }
}
