/*
 * Image helpers covering dp conversion from the system density, the image folder and new uniquely
 * named files in it, and activity and fragment lifecycle checks. They also build resized image
 * URLs for several hosts, compress JPEGs to a size limit and copy files. Density comes from system
 * resources, not from a given Context. File creation and copy errors are logged: creation then
 * returns null and copying gives up quietly.
 */
package com.cylavik.im.image.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;

import com.cylavik.im.image.download.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public final class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 16 dp at density 3.0 gives 48.5, which truncates to 48.
        int px = (int) (dp * getDensity() + 0.5);
        return px;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static float getDensity() {
        // Resources.getSystem needs no Context, but it reflects the system configuration rather
        // than a particular app's.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static File getImageDirectory() {
        File directory;
        // Before Android Q the folder is on shared external storage; from Q on it is under the app
        // directory from FileUtils.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            directory = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/guagua/GuaGuaPic/");
        } else {
            directory = new File(FileUtils.getInstance().getAppDir() + "/GuaGuaPic/");
        }
        // Creates the folder and any missing parents when it is absent; the same File is returned
        // either way.
        if (!directory.exists())
            directory.mkdirs();
        return directory;
    }

    /**
     * Returns a new empty file named with a random UUID, or null if createNewFile throws; a name
     * that already exists also gives null.
     */
    public static File createGifFile() {
        String uuidStr = UUID.randomUUID() + ".gif";
        File file = new File(Utils.getImageDirectory(), uuidStr);
        if (!file.exists()) {
            try {
                file.createNewFile();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
            }
        }
        return null;
    }

    /**
     * Same steps as createGifFile, but with a .jpg name.
     */
    public static File createJpegFile() {
        String uuidStr = UUID.randomUUID() + ".jpg";
        File file = new File(Utils.getImageDirectory(), uuidStr);
        if (!file.exists()) {
            try {
                file.createNewFile();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
            }
        }
        return null;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * A null context counts as destroyed; any non-Activity context, such as an application
     * context, counts as alive.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        } else {
            return false;
        }
    }

    /**
     * A null fragment, a detached one or one being removed all count as gone.
     */
    public static boolean isFragmentGone(Fragment fragment) {
        if (fragment == null) {
            return true;
        }
        return fragment.isDetached() || fragment.isRemoving();
    }

    /**
     * 获取规定尺寸的缩略图
     *
     * @param oUrl  原始图片的URL
     * @param width 所需的宽度
     * @param height 所需的高度
     * @return 处理之后的图片URL
     */
    public static String getResizedUrl(String oUrl, int width, int height) {
        return buildImageUrl(oUrl, width, height, 80);
    }

    /**
     * 获取高度优化的缩略图
     *  @param oUrl 原始图片的URL
     *
     */
    public static String getThumbnailUrl(String oUrl) {
        int width = 360;
        int height = 200;
        int quality = 50;
        return buildImageUrl(oUrl, width, height, quality);
    }

    /**
     * 获取规定尺寸的低质量缩略图
     * @param oUrl 原始图片的URL
     * @param width 所需的宽度
     * @param height 所需的高度
     * @return 处理之后的图片URL
     */
    public static String getLowQualityUrl(String oUrl, int width, int height) {
        return buildImageUrl(oUrl, width, height, 30);
    }

    public static String getAvatarUrl(String oUrl) {
        return buildImageUrl(oUrl, 50, 50, 5);
    }

    public static String getMediumQualityUrl(String oUrl, int width, int height) {
        return buildImageUrl(oUrl, width, height, 50);
    }

    /**
     * Only non-empty URLs starting with http are changed; any other value, including null, comes
     * back as given.
     */
    public static String buildImageUrl(String oUrl, int width, int height, int quality) {

        if (!TextUtils.isEmpty(oUrl) && oUrl.startsWith("http")) {
            // After this rewrite, URLs of the first host take the first branch below.
            oUrl = oUrl.replace("image.cdn-static.example", "image-pub.cdn-static.example"); // 统一替换成image-pub域名
            if (oUrl.contains("image-pub.cdn-static.example")) {
                // Example: width 360, height 200 and quality 50 append
                // ?x-bce-process=image/resize,m_lfit,w_360,h_200/quality,q_50.
                return oUrl + String.format("?x-bce-process=image/resize,m_lfit,w_%d,h_%d/quality,q_%d", width, height, quality);
            } else if (oUrl.contains("image1.cdn-static.example")) {
                return oUrl + String.format("?imageView2/4/w/%d/h/%d/q/%d", width, height, quality);
            } else if (oUrl.contains("oss.company.example") || oUrl.contains("files.company-cloud.example")) {
                // These hosts get only size parameters, and quality is dropped.
                return oUrl + String.format("?width=%d&height=%d", width, height);
            }
        }

        // A URL on none of the listed hosts comes back unchanged.
        return oUrl;
    }

    /**
     * Starts at quality 100 and steps down by 10, re-encoding each round, until the output is
     * under sizeInKb or quality reaches 0.
     */
    public static byte[] compressToSize(Bitmap bitmap, int sizeInKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Size is compared in whole KB by integer division: 204,799 bytes counts as 199 KB, so
        // with sizeInKb 200 the loop stops. Once quality reaches 0 the loop ends even if the
        // output is still too large.
        while (baos.toByteArray().length / 1024 >= sizeInKb && options > 0) {
            // reset discards the previous round's bytes so that each check measures one encoding.
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos.toByteArray();
    }

    /**
     * Copies in 1 KB chunks. A missing source does nothing, and errors are logged rather than
     * thrown, so the caller gets no sign of a failed copy.
     */
    public static void copyFile(String fromPath, String toPath) {
        InputStream ins = null;
        FileOutputStream out = null;
        try {
            File file = new File(fromPath);
            if (file.exists()) {
                ins = new FileInputStream(fromPath);
                // Creates the target file or truncates an existing one.
                out = new FileOutputStream(toPath);
                byte[] buff = new byte[1024];
                int len = 0;
                while ((len = ins.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
                ins.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
        } finally {
            // Both streams are closed here whether or not copying succeeded; closing ins again
            // after the close above has no further effect.
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
                }
            }
        }
    }
}
