/*
 * Helps the camera code with directories and preview sizes. The pictures path depends on the SDK
 * level: on Android R and above it is the app's own external pictures folder, below that the
 * shared public one. Either way it is created if absent and returned with a trailing separator.
 * chooseOptimalPreviewSize picks from the camera's supported sizes in two passes, first by height
 * and then by width.
 */
package com.torsavex.awesome.camera2record.camera;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Size;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Camera2Util {

  /**
   * The mkdirs result is not checked, so a failed creation goes unreported.
   */
  public static void createDirectory(String directory) {
    File fileDirectory = new File(directory);
    if (!fileDirectory.exists()) {
      fileDirectory.mkdirs();
    }
  }

  public static String getPicturesDirectoryPath(Context context) {
    String path;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;
      File directory = new File(path);
      if (!directory.exists()) {
        directory.mkdirs();
      }
    } else {
      path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;
      File directory = new File(path);
      if (!directory.exists()) {
        directory.mkdirs();
      }
    }
    return path;
  }

  /**
   * 根据支持的分辨率选择拍摄分辨率
   *
   * @param choices           支持的分辨率列表
   * @param width             宽
   * @param height            高
   * @param aspectRatioHeight 期望的高
   * @return 最佳分辨率
   * 先选出高最接近 aspectRatioHeight 的分辨率，再从中选出宽最接近按宽高比换算出的宽的一个
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static android.util.Size chooseOptimalPreviewSize(android.util.Size[] choices, int width, int height, int aspectRatioHeight) {
    // 收集高最接近 aspectRatioHeight 的分辨率
    List<android.util.Size> bigEnough = new ArrayList<>();

    // 最接近期望高度的高
    int minHeight;
    // Zero means no height is chosen yet. Equal heights join the group, and a strictly closer
    // height starts a new one; at equal distance the first height wins. Target 720 with heights
    // 600, 720, 840, 720 gives a group of both 720 sizes.
    int closestSizeToHeight = 0;
    for (android.util.Size option : choices) {
      int nowSizeHeight = option.getHeight();
      if (nowSizeHeight == closestSizeToHeight) {
        bigEnough.add(option);
      } else if (closestSizeToHeight == 0 || Math.abs(closestSizeToHeight - aspectRatioHeight) > Math.abs(nowSizeHeight - aspectRatioHeight)) {
        closestSizeToHeight = nowSizeHeight;
        bigEnough.clear();
        bigEnough.add(option);
      }
    }

    // choices must not be empty; with none, get(0) throws IndexOutOfBoundsException.
    minHeight = bigEnough.get(0).getHeight();

    // 在高为 minHeight 的分辨率中选宽最接近目标宽的
    int minWidth = height * minHeight / width;
    android.util.Size optimalSize = null;
    for (android.util.Size e : bigEnough) {
      // Only a strictly closer width replaces the current pick, so on a tie the earlier size in
      // choices is kept.
      if (optimalSize == null || Math.abs(optimalSize.getWidth() - minWidth) > Math.abs(e.getWidth() - minWidth)) {
        optimalSize = e;
      }
    }
    return optimalSize;
  }
}
