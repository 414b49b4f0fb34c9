/*
 * Builds the patch file names and paths used when fetching, downloading and loading patches, all
 * under external storage and keyed by PatchUtil's app version code. getPatchName also includes the
 * cached patch version, so the name changes once a newer version has been stored.
 */
package com.cylavik.im.main.robust;

import android.os.Environment;

import com.cylavik.im.main.robust.util.PatchCacheUtils;
import com.cylavik.im.main.robust.util.PatchUtil;

import java.io.File;

public class Config {

    /**
     * Both directories are the same, so for version code 12 the loaded patch is
     * <external>/patch/12/patch and the temp copy is <external>/patch/12/patch_temp.
     */
    private static final String externalPatchDir = Environment.getExternalStorageDirectory().getPath() + "/patch";
    private static final String localPatchDir = Environment.getExternalStorageDirectory().getPath() + "/patch";

    /**
     * Read by both the downloader and its local-patch fallback; it must match the destination
     * given to DownloadManager.
     */
    private static final String downloadPatchPath = Environment.getExternalStorageDirectory() + "/Download/" + PatchUtil.getAppVersionCode() + "/patch";

    private static final String uploadPatchFile = Environment.getExternalStorageDirectory() + "/upload/patch.txt";

    public static String getPatchesInfoImplClassName() {
        return "com.cylavik.im.main.PatchesInfoImpl";
    }

    public static String getDownloadPatchPath() {
        return downloadPatchPath;
    }

    public static String getUploadPatchPath() {
        return uploadPatchFile;
    }

    public static String getTempPatchPath() {
        return localPatchDir + File.separator + PatchUtil.getAppVersionCode() + File.separator + "patch_temp";
    }

    public static String getPatchName() {
        return "guagua patch_" + PatchUtil.getAppVersionCode() + "_" + PatchCacheUtils.getInstance().getPatchVersion();
    }

    public static String getPatchPath() {

        return externalPatchDir + File.separator + PatchUtil.getAppVersionCode() + File.separator + "patch";
    }

}
