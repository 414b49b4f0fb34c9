/*
 * Measures and clears the app's cache. getCacheSize adds up the bytes under the app cache
 * directory and under the "cache" folder below AccountCacheInfo.storageRoot, and records both
 * paths in cachePaths. clearCacheAsync later walks only those recorded paths on a new thread, so
 * getCacheSize must run first on the same instance or nothing is deleted. copyFile is a standalone
 * static copy that logs errors instead of throwing.
 */
package com.cylavik.im.main.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.app.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;

public class FileHelper {

    private Set<String> cachePaths = new HashSet<>();
    private Context context;

    public FileHelper() {
        context = MainApplication.getInstance();
    }

    public void clearCacheAsync(final Runnable onSuccess, final Runnable onFailure) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Both callbacks are posted to the main looper, so onSuccess and onFailure run on
                // the UI thread even though the deletion runs here.
                Handler uiHandler = new Handler(Looper.getMainLooper());
                try {
                    for (String name: cachePaths) {
                        deleteRecursively(name);
                    }
                    uiHandler.post(onSuccess);
                } catch (Exception e) {
                    // A failure partway through ends the loop, so later paths are left as they are
                    // and onFailure runs instead of onSuccess.
                    e.printStackTrace();
                    uiHandler.post(onFailure);
                    com.tencent.mars.xlog.Log.printErrStackTrace("FileHelper",e,"");
                }
            }

        }).start();

    }

    /**
     * Deletes every file under the path, descending into subdirectories; directory entries
     * themselves are not removed. An empty or null path returns at once, and a missing path falls
     * to the else branch, where delete returns false.
     */
    public void deleteRecursively(String selfPath) {
        if (TextUtils.isEmpty(selfPath)) {
            return;
        }
        File file = new File(selfPath);
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles gives null when a directory can't be read, so an unreadable folder and an
            // empty folder both end here with nothing done.
            if (childFiles != null && childFiles.length > 0) {
                for (int i = 0; i < childFiles.length; i++) {
                    String path = childFiles[i].getAbsolutePath();
                    deleteRecursively(path);
                }
            }
        } else {
            file.delete();
        }
    }



    /**
     * 获取缓存大小
     * @param context
     * @return
     */
    public String getCacheSize(Context context){
        File cacheDir= context.getApplicationContext().getCacheDir();//内部缓存  data/data/包名/cache
        File xlogDir=new File(AccountCacheInfo.storageRoot+"/cache");//内部缓存  AccountCacheInfo.storageRoot  当前用户文件夹
        cachePaths.add(cacheDir.getAbsolutePath());
        cachePaths.add(xlogDir.getAbsolutePath());
        //获取各个缓存大小
        long cacheSize=calculateSize(cacheDir);
        long xlogCacheSize=calculateSize(xlogDir);
        // Example: 300 MB of app cache plus 650 MB of user cache makes 950 MB, which is above 900,
        // so formatSize returns "0.9G".
        long total= cacheSize+xlogCacheSize;

        return FileHelper.formatSize(total);
    }


    /**
     * Copies through a 1 KB buffer, creating missing parent folders and the target, and truncating
     * any existing target. A missing source is only logged, and every exception is logged and
     * swallowed, so the caller can't tell whether the copy succeeded.
     */
    public static void copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File fileFrom = new File(oldPath);
            File fileTo = new File(newPath);
            if (fileFrom.exists()){
                inStream = new FileInputStream(oldPath);
                if(!fileTo.getParentFile().exists()){
                    fileTo.getParentFile().mkdirs();
                }
                if(!fileTo.exists()){
                    fileTo.createNewFile();
                }
                fs = new FileOutputStream(fileTo);
                byte[] buffer = new byte[1024];
                int byteread = 0;
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
                inStream.close();
            }else {
                com.tencent.mars.xlog.Log.i("FileHelper","oldfile not exist oldPath="+oldPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.tencent.mars.xlog.Log.printErrStackTrace("FileHelper",e,"");
        }finally {
            try {
                inStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                com.tencent.mars.xlog.Log.printErrStackTrace("FileHelper",e,"");
            }
            try {
                fs.close();
            } catch (Exception e) {
                e.printStackTrace();
                com.tencent.mars.xlog.Log.printErrStackTrace("FileHelper",e,"");
            }
        }

    }

    /**
     * 524288000 bytes gives "500M", 943718400 gives "900M", and 1073741824 gives "1G"; the format
     * drops a trailing zero.
     */
    private static String formatSize(long size){
        DecimalFormat mDecimalFormat =new DecimalFormat("###.#");//保留小数点后一位小数
        float fSize=(float) size/1048576;
        if(fSize>900){
            fSize=fSize/1024;
            return mDecimalFormat.format(fSize)+"G";
        }

        return mDecimalFormat.format(fSize)+"M";
    }

    /**
     * A missing path or an unreadable directory counts as 0, and a directory adds only the lengths
     * of the files inside it.
     */
    private long calculateSize(File pFile){
        long fileSize=0L;
        if(pFile.exists()){
            if(pFile.isDirectory()){
                File listFile[]=pFile.listFiles();
                if(listFile!=null && listFile.length>0){
                    for(File file:listFile){
                        fileSize+=calculateSize(file);//如果下面还有文件，递归
                    }
                }
            }else{
                fileSize=pFile.length();//计算文件大小
            }
        }
        return fileSize;
    }
}
