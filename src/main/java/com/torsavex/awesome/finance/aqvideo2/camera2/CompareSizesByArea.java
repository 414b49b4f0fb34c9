/*
 * Orders camera sizes by pixel area and returns only the sign of the difference, so a 1920x1080
 * size sorts after a 1280x720 size.
 */
package com.torsavex.awesome.finance.aqvideo2.camera2;

import android.os.Build;
import android.util.Size;

import androidx.annotation.RequiresApi;

import java.util.Comparator;

public class CompareSizesByArea implements Comparator<Size> {
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public int compare(Size lhs, Size rhs) {
        // We cast here to ensure the multiplications won't overflow
        return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
    }
}
