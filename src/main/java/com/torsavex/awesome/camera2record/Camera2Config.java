/*
 * Holds mutable static settings shared by the recording and preview screens: frame rate,
 * countdown, theme color, record duration, which activity shows previews, the intent extra keys, a
 * request code and an audio switch. Both directory getters return the same pictures path from
 * Camera2Util, which creates the folder when it is missing.
 */
package com.torsavex.awesome.camera2record;

import android.content.Context;

import com.torsavex.awesome.camera2record.camera.Camera2RecordPreviewActivity;
import com.torsavex.awesome.camera2record.camera.Camera2Util;

public class Camera2Config {
  public static int frameRate = 20;
  public static int countdownSeconds = 10;
  public static int themeColor = R.color.colorPrimary;
  public static int recordDurationMillis = 1000;
  public static Class previewActivityClass = Camera2RecordPreviewActivity.class;   // 用于指定预览界面
  public static String videoPathExtra = "INTENT_PATH_SAVE_VIDEO";
  public static String picPathExtra = "INTENT_PATH_SAVE_PIC";
  public static int requestCode = 1901;
  public static String previewUriExtra = "INTENT_URI_FOR_PREVIEW";

  public static boolean enableAudio = true;

  /**
   * Returns the same path as getPictureDirectory, so videos and pictures end up in one folder.
   */
  public static String getSaveDirectory(Context context) {
    return Camera2Util.getPicturesDirectoryPath(context);
  }

  public static String getPictureDirectory(Context context) {
    return Camera2Util.getPicturesDirectoryPath(context);
  }
}
