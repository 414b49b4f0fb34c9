/*
 * Camera helpers that rotate a captured bitmap and choose preview and picture sizes by aspect
 * ratio.
 */
package com.cylavik.im.camera.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.util.List;

/**
 * 相机参数与拍照结果的处理
 */
public class CamParaUtil {

    private CamParaUtil() {
    }

    /**
     * 顺时针旋转 degrees 度，返回新位图(原图不回收)
     */
    public static Bitmap rotateBitmap(Bitmap source, int degrees) {
        // Any multiple of 360, including 0, returns the same object rather than a copy.
        if (source == null || degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * 在相机支持的尺寸里选宽高比最接近 ratio(长边/短边)、且长边不小于 minLongSide 的最小尺寸；没有满足的取最大尺寸
     */
    public static Camera.Size getBestSize(List<Camera.Size> sizes, float ratio, int minLongSide) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        Camera.Size largest = sizes.get(0);
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height);
            int shortSide = Math.min(size.width, size.height);
            // The largest size is tracked by area over all sizes, including those filtered out
            // below.
            if (longSide * shortSide > largest.width * largest.height) {
                largest = size;
            }
            if (longSide < minLongSide || shortSide == 0) {
                continue;
            }
            float diff = Math.abs((float) longSide / shortSide - ratio);
            // Diffs within 0.01 count as a tie, and the smaller long side wins. At ratio 16/9,
            // 1920x1080 and 1280x720 both give diff 0, so 1280x720 is kept in either order.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && longSide < Math.max(best.width, best.height))) {
                best = size;
                bestDiff = diff;
            }
        }
        // Falls back to the largest size when none meets minLongSide.
        return best != null ? best : largest;
    }
}
