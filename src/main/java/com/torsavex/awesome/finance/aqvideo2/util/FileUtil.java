/*
 * Builds a path for a new mp4 file in a folder under the shared DCIM directory, creating the
 * folder if needed. It returns null when external storage is not mounted or the folder cannot be
 * created.
 */
package com.torsavex.awesome.finance.aqvideo2.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

    public static String getFileName() {
        String folderName = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MAIN_AAA");

            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return null;
                }
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // Names have one-second resolution, so two calls within the same second return the
            // same path.
            String fileName = "VID_" + dateFormat.format(new Date());
            String path = file.getPath() + File.separator + fileName + ".mp4";

            return path;
        } else {
            return null;
        }
    }

}
