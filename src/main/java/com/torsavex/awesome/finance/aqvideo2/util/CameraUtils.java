/*
 * Chooses camera preview and recording sizes. getOptimalSize narrows the sizes to one aspect ratio
 * through getSizesByAspect, then picks the one with the smallest area whose shorter side reaches
 * the requested width. getVideoRecordSize asks CamcorderProfile for the first supported quality in
 * a fixed order.
 */
package com.torsavex.awesome.finance.aqvideo2.util;

import android.media.CamcorderProfile;
import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相机适配工具类
 */
public class CameraUtils {

    public static Size getOptimalSize(Size[] sizeMap, int width, int aspectRatioWidth, int aspectRatioHeight) {
        List<Size> bigEnough = new ArrayList<>();
        List<Size> sizes = getSizesByAspect(sizeMap, aspectRatioWidth, aspectRatioHeight);
        for (int i = 0; i < sizes.size(); i++) {
            // The shorter side is compared, so the test gives the same answer whether a size is
            // reported in landscape or portrait.
            if (Math.min(sizes.get(i).getHeight(), sizes.get(i).getWidth()) >= width) {
                bigEnough.add(sizes.get(i));
            }
        }

        // With no match, the first entry of the input array is returned unfiltered, and its aspect
        // ratio may differ from the one requested. An empty array throws here.
        if (bigEnough.size() == 0) {
            return sizeMap[0];
        }
        return Collections.min(bigEnough, new Comparator<Size>() {
            @Override
            public int compare(Size lhs, Size rhs) {
                // Compares by pixel area, so 1280x720 (921600) is chosen over 1920x1080 (2073600).
                return lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight();
            }
        });
    }

    public static List<Size> getSizesByAspect(Size[] sizeMap, int aspectRatioWidth, int aspectRatioHeight) {
        List<Size> bigEnough = new ArrayList<>();
        for (int i = 0; i < sizeMap.length; i++) {
            // Exact integer test height·aspectRatioHeight == width·aspectRatioWidth, with no
            // tolerance. A 1920x1080 size matches the arguments (9, 16), since 1080·16 = 1920·9 =
            // 17280.
            if (sizeMap[i].getHeight() * aspectRatioHeight == sizeMap[i].getWidth() * aspectRatioWidth) {
                bigEnough.add(sizeMap[i]);
            }
        }
        return bigEnough;
    }

    /**
     * 获取可用视频录制大小
     */
    public static Size getVideoRecordSize(int cameraId) {
        Size videoSize = null;
        // Qualities are tried in the order 480P, 720P, 1080P, CIF, and the first one the camera
        // supports is used. null is returned if none is supported.
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
            CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
            videoSize = new Size(profile.videoFrameWidth, profile.videoFrameHeight);
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
            CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
            videoSize = new Size(profile.videoFrameWidth, profile.videoFrameHeight);
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
            CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_1080P);
            videoSize = new Size(profile.videoFrameWidth, profile.videoFrameHeight);
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_CIF)) {
            CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_CIF);
            videoSize = new Size(profile.videoFrameWidth, profile.videoFrameHeight);
        }
        return videoSize;
    }
}
