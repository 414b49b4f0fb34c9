/*
 * Holds one static flag shared across the process, with no synchronization.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.media.utils;

public class CameraHolder {
    //相机是否打开
    public static boolean cameraOpened;
}
