/*
 * Writes a bitmap to external storage as a full-quality JPEG and returns its absolute path. It
 * returns an empty string when the bitmap is null or writing fails.
 */
package com.cylavik.im.camera.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {
    private static final File externalDir = Environment.getExternalStorageDirectory();
    /**
     * Empty until first use; getSaveDir fills it and then reuses it.
     */
    private static String saveDirPath = "";

    private static String getSaveDir() {
        if (saveDirPath.equals("")) {
            saveDirPath = externalDir.getAbsolutePath() + "/guagua";
            File saveDir = new File(saveDirPath);

            // The result of mkdir is not checked. If the folder cannot be made, opening the file
            // below throws and saveBitmap returns an empty string.
            if (!saveDir.exists()) {
                saveDir.mkdir();
            }
        }

        return saveDirPath;
    }

    public static String saveBitmap(Bitmap bm) {
        if (bm == null) {
            return "";
        }

        String saveDir = FileUtil.getSaveDir();
        long dataTake = System.currentTimeMillis();
        String jpegName = "";
        BufferedOutputStream bos = null;
        try {

            // The file name is the current time in milliseconds, so two saves in the same
            // millisecond write to the same file.
            jpegName = saveDir + "/" + dataTake + ".jpg";
            FileOutputStream fout = new FileOutputStream(jpegName);
            bos = new BufferedOutputStream(fout);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            jpegName = "";
        } finally {
            // Closing again in finally covers the case where compress or flush threw before the
            // close above.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return jpegName;
    }
}
