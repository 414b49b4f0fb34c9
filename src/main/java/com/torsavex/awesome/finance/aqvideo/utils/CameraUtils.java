/*
 * Picks a recording resolution and frame rate from the device's camcorder profiles, and opens
 * cameras without letting open failures escape. Both getVideoRecordSize variants try the same
 * fixed order, 480p, then 720p, then QVGA, then CIF, and copy width, height and frame rate from
 * the first profile the device reports into a new VideoSize. The per-camera variant uses the given
 * camera id only when the device has more than one camera. Otherwise it hands off to the
 * parameterless variant, which queries the default camera's profiles.
 */
package com.torsavex.awesome.finance.aqvideo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;

public class CameraUtils {

    /**
     * When the device has several cameras, cameraId must be a valid camera index, because it goes
     * straight to CamcorderProfile.
     */
    public static VideoSize getVideoRecordSize(int cameraId) {
        if (Camera.getNumberOfCameras() > 1) {
            VideoSize videoSize = new VideoSize();
            // The order matters: 480p is tried before 720p, so a device offering both records at
            // 480p.
            if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
                CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
                videoSize.width = profile.videoFrameWidth;
                videoSize.height = profile.videoFrameHeight;
                videoSize.frameRate = profile.videoFrameRate;
            } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
                CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
                videoSize.width = profile.videoFrameWidth;
                videoSize.height = profile.videoFrameHeight;
                videoSize.frameRate = profile.videoFrameRate;
            } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_QVGA)) {
                CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_QVGA);
                videoSize.width = profile.videoFrameWidth;
                videoSize.height = profile.videoFrameHeight;
                videoSize.frameRate = profile.videoFrameRate;
            } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_CIF)) {
                CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_CIF);
                videoSize.width = profile.videoFrameWidth;
                videoSize.height = profile.videoFrameHeight;
                videoSize.frameRate = profile.videoFrameRate;
            }
            // If none of the four profiles exists, the returned VideoSize keeps width, height and
            // frame rate at 0.
            return videoSize;
        }
        // With zero or one camera the id is ignored and the default camera's profiles are used.
        return getVideoRecordSize();
    }

    /**
     * Answers from the package manager's camera feature flag alone, without opening any camera.
     */
    public static boolean hasCamera(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        }
        return false;
    }

    /**
     * Any exception from Camera.open is swallowed, and Camera.open itself returns null when there
     * is no back-facing camera, so callers must check the result for null.
     */
    public static Camera openCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
        }
        return camera;
    }

    /**
     * Same as the no-argument form but for a specific camera index; any exception from
     * Camera.open(id) yields null.
     */
    public static Camera openCamera(int id) {
        Camera camera = null;
        try {
            camera = Camera.open(id);
        } catch (Exception e) {
        }
        return camera;
    }

    /**
     * The single-argument hasProfile and get overloads refer to the first back-facing camera; the
     * quality order is the same as in the per-camera variant.
     */
    public static VideoSize getVideoRecordSize() {
        VideoSize videoSize = new VideoSize();
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            videoSize.width = profile.videoFrameWidth;
            videoSize.height = profile.videoFrameHeight;
            videoSize.frameRate = profile.videoFrameRate;
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
            videoSize.width = profile.videoFrameWidth;
            videoSize.height = profile.videoFrameHeight;
            videoSize.frameRate = profile.videoFrameRate;
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QVGA)) {
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_QVGA);
            videoSize.width = profile.videoFrameWidth;
            videoSize.height = profile.videoFrameHeight;
            videoSize.frameRate = profile.videoFrameRate;
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_CIF)) {
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
            videoSize.width = profile.videoFrameWidth;
            videoSize.height = profile.videoFrameHeight;
            videoSize.frameRate = profile.videoFrameRate;
        }
        return videoSize;
    }
}
