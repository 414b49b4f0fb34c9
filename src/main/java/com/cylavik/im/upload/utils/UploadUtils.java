/*
 * Converts uploaded blocks to a whole-number percentage: 3 blocks of 1024 over 10000 bytes give
 * 30.
 */
package com.cylavik.im.upload.utils;

public class UploadUtils {
    /**
     * 进度百分比
     */
    public static int calculateProgress(int lastBlock, long size, int blockSize) {
        int sum = (int) ((long) lastBlock * blockSize * 1.0f / size * 100);
        return sum;
    }
}
