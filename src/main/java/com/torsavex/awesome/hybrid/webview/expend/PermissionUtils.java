/*
 * Answers permission questions for the app. It maps type keywords such as "CAMERA" or "STORAGE" to
 * the first matching permission the manifest declares, and reports a status code: 1 for granted, 2
 * for denied, 3 for an empty name. getPermissionForType feeds getPermissionStatus. That method
 * handles the pseudo names PUSH, FLOAT and ALARM through notification, overlay and exact-alarm
 * checks, tests the microphone by recording, and otherwise asks the platform. The target SDK is
 * read from the package info and cached in a static field. openAppSettings sends the user to the
 * system details page for this package.
 */
package com.torsavex.awesome.hybrid.webview.expend;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;

import ezy.assist.compat.SettingsCompat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PermissionUtils {

    /**
     * Permission groups that findRequestedPermission searches in array order, so the order decides
     * which single name a type resolves to.
     */
    public static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] albumPermissions = new String[]{
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES
    };
    public static final String[] videoPermissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO};
    public static final String[] imagePermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
    public static final String[] callLogPermissions = new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS};
    public static final String[] contactsPermissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS};
    public static final String[] phonePermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.CALL_PHONE
    };
    public static final String[] calendarPermissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    public static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    public static final String[] sensorPermissions = new String[]{Manifest.permission.BODY_SENSORS};
    public static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] coarseLocationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}; // 粗略定位
    public static final String[] fineLocationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION}; // 精确定位
    public static final String[] microphonePermissions = new String[]{Manifest.permission.RECORD_AUDIO};
    public static final String[] smsPermissions = new String[]{Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_WAP_PUSH};

    /**
     * Cache for getTargetSdkVersion; -1 means the value has not been read yet.
     */
    private static int targetSdkVersion = -1;

    public static int getTargetSdkVersion(Context context) {
        // The lookup runs only while the cache is negative. On NameNotFoundException the cache
        // stays -1, so the next call tries again, and the comparison with 23 in
        // getPermissionStatus treats -1 as an old target.
        if (targetSdkVersion < 0) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return targetSdkVersion;
    }

    public static Set<String> getRequestedPermissions(Context context) {
        try {
            PackageManager pkgMgr = context.getPackageManager();
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in; the resulting
            // set holds the permission names requested in the manifest.
            PackageInfo packageInfo = pkgMgr.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return new HashSet<>(Arrays.asList(packageInfo.requestedPermissions));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns the first entry of permissions that the manifest requests, in array order, or null
     * when none is requested or the package lookup fails. Example: with locationPermissions and
     * only ACCESS_COARSE_LOCATION declared, the fine entry is skipped and the coarse one is
     * returned.
     */
    public static String findRequestedPermission(Context context, String[] permissions) {
        Set<String> requestedPermissions = getRequestedPermissions(context);
        if (requestedPermissions != null) {
            for (String permission : permissions) {
                if (requestedPermissions.contains(permission)) {
                    return permission;
                }
            }
        }
        return null;
    }

    public static boolean canScheduleAlarms(Context context) {
        // Exact alarms are checked only from Android 12 (S). Earlier versions, and any exception
        // while asking AlarmManager, fall through to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                return alarmManager.canScheduleExactAlarms();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Retrieve permission status.
     *
     * @param context    Android context
     * @param permission Permission name
     * @return 1 if granted, 2 if denied, 3 if the permission name is empty.
     */
    public static int getPermissionStatus(Context context, String permission) {
        if (TextUtils.isEmpty(permission)) {
            return 3;
        }

        // These three names are not Android permissions but pseudo names that getPermissionForType
        // passes through unchanged; each one maps to its own system check.
        if ("PUSH".equals(permission)) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 2;

        } else if ("FLOAT".equals(permission)) {
            return SettingsCompat.canDrawOverlays(context) ? 1 : 2;

        } else if ("ALARM".equals(permission)) {
            return canScheduleAlarms(context) ? 1 : 2;
        }

        // The microphone is judged by an actual recording attempt rather than by its grant state,
        // so a granted permission still reports 2 if the recorder cannot start or read.
        boolean isRecordPermission = false;
        for (String recordPermission : microphonePermissions) {
            if (TextUtils.equals(recordPermission, permission)) {
                isRecordPermission = true;
                break;
            }
        }
        if (isRecordPermission) {
            return canRecordAudio() ? 1 : 2;
        }
        boolean granted;
        // Apps targeting 23 or newer use the runtime check on the context. Older targets,
        // including an unreadable target of -1, go through the androidx PermissionChecker instead.
        if (getTargetSdkVersion(context) >= 23) {
            granted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            granted = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
        }
        return granted ? 1 : 2;
    }

    /**
     * From Android 10 (Q) storage is always reported as granted, without any check. Below that,
     * STORAGE is resolved to a declared permission and checked; if the manifest declares neither
     * storage permission, the name is null and the status is 3.
     */
    public static int getStoragePermissionStatus(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return 1;
        }
        return getPermissionStatus(context, getPermissionForType(context, "STORAGE"));
    }

    /**
     * Checks microphone access by actually starting a recording and reading from it.
     */
    public static boolean canRecordAudio() {
        AudioRecord audioRecord = null;
        try {
            // The sample rate is 44100. The recorder gets a buffer 100 times the reported minimum,
            // while the single read below asks for only one minimum-sized block.
            int minBufferSize = AudioRecord.getMinBufferSize(44100, 16, 2);
            audioRecord = new AudioRecord(0, 44100, 16, 2, minBufferSize * 100);
            short[] buff = new short[minBufferSize];
            try {
                // If startRecording throws, the recorder is released before returning false, so it
                // is not left holding the audio resource.
                audioRecord.startRecording();
            } catch (Exception e) {
                audioRecord.release();
                return false;
            }
            // A recorder that is not in the expected recording state, or a read that returns zero
            // or a negative error code, counts as no access; each of these exits stops and
            // releases the recorder first.
            if (audioRecord.getRecordingState() != 3) {
                audioRecord.stop();
                audioRecord.release();
                return false;
            }
            int recordSize = audioRecord.read(buff, 0, minBufferSize);
            if (recordSize <= 0) {
                audioRecord.stop();
                audioRecord.release();
                return false;
            }
            audioRecord.stop();
            audioRecord.release();
            return true;
        } catch (Exception e) {
            // Any other failure, such as the constructor throwing, releases whatever recorder was
            // created and reports no access.
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }
    }

    /**
     * 打开应用权限设置
     */
    public static boolean openAppSettings(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI names this app, so the settings screen opens on its own details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), (String) null));
        try {
            // From an Activity the screen is started for a result under requestCode. Other
            // contexts need FLAG_ACTIVITY_NEW_TASK because they have no task to start into, and
            // they get no result back.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Most types resolve through findRequestedPermission, so the result is null when the manifest
     * declares none of that group. PUSH, FLOAT and ALARM come back as themselves for
     * getPermissionStatus. Unrecognised types return "unknown", which getPermissionStatus then
     * passes to the platform check like any permission name.
     */
    public static String getPermissionForType(Context context, String type) {
        switch (type) {
            case "CAMERA":
                return findRequestedPermission(context, cameraPermissions);
            case "CALENDAR":
                return findRequestedPermission(context, calendarPermissions);
            case "CONTACTS":
                return findRequestedPermission(context, contactsPermissions);
            case "PHONE":
                return findRequestedPermission(context, phonePermissions);
            case "CALL_LOG":
                return findRequestedPermission(context, callLogPermissions);
            case "VIDEO":
                return findRequestedPermission(context, videoPermissions);
            case "IMAGES":
                return findRequestedPermission(context, imagePermissions);
            case "ALBUM":
            case "STORAGE":
                // ALBUM and STORAGE share a group that depends on the OS: the media video and
                // image permissions from Android 13 (TIRAMISU), and the external storage pair
                // below it. Example: on Android 13 with only READ_MEDIA_IMAGES declared, the video
                // entry is skipped and READ_MEDIA_IMAGES is returned.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? findRequestedPermission(context, albumPermissions) : findRequestedPermission(context, storagePermissions);
            case "SENSORS":
                return findRequestedPermission(context, sensorPermissions);
            case "LOCATION":
                return findRequestedPermission(context, locationPermissions);
            case "COARSE_LOCATION":
                return findRequestedPermission(context, coarseLocationPermissions);
            case "FINE_LOCATION":
                return findRequestedPermission(context, fineLocationPermissions);
            case "MICROPHONE":
                return findRequestedPermission(context, microphonePermissions);
            case "SMS":
                return findRequestedPermission(context, smsPermissions);
            case "PUSH":
                return "PUSH";
            case "FLOAT":
                return "FLOAT";
            case "ALARM":
                return "ALARM";
            default:
                return "unknown";
        }
    }
}
