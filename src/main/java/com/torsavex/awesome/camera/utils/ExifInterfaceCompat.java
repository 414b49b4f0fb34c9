package com.torsavex.awesome.camera.utils;

import android.media.ExifInterface;

/**
 * Reads the rotation a camera wrote into a JPEG's EXIF data.
 */
public final class ExifInterfaceCompat {

    private ExifInterfaceCompat() {
    }

    /**
     * @return 0, 90, 180 or 270; 0 when the file has no readable orientation
     */
    public static int getRotationDegrees(String path) {
        if (path == null) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
