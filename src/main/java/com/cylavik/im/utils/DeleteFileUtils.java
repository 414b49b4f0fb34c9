/*
 * Deletes a file or a whole directory tree by path and reports success as a boolean; directories
 * are emptied depth-first by recursion before being removed.
 */
package com.cylavik.im.utils;

import java.io.File;

public class DeleteFileUtils {
    public static boolean deletePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }

    public static boolean deleteDirectory(String directory) {
        String dirTemp = directory;
        if (!dirTemp.endsWith(File.separator))
            dirTemp = dirTemp + File.separator;
        File dir = new File(dirTemp);

        if ((!(dir.exists())) || (!(dir.isDirectory())))
            return false;
        boolean flag = true;

        File[] files = dir.listFiles();
        // listFiles returns null when the directory cannot be read, which counts as failure.
        if (files == null)
            return false;
        for (int i = 0; i < files.length; ++i) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                // The first child that cannot be deleted stops the walk, leaving the rest and the
                // directory itself in place.
                if (!(flag))
                    break;
            }
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i]
                        .getAbsolutePath());
                if (!(flag)) {
                    break;
                }
            }

        }

        if (!(flag)) {

            return false;
        }

        // Only an emptied directory can be removed, so this runs last.
        return dir.delete();
    }

    public static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        if ((file.exists()) && (file.isFile()))
            return file.delete();
        // Returns false for a missing path or a directory.
        return false;
    }

}
