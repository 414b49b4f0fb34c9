/*
 * Static helpers for plugin upgrades: turning dotted version strings into integers and cancelling
 * a download through the shared FileManager.
 */
package com.cylavik.im.platform.upgrade.Utils;

import com.cylavik.im.image.download.FileManager;
import com.tencent.mars.xlog.Log;

public class UpgradeUtils {

    /**
     * Removes every dot and parses the rest, e.g. "1.2.3" gives 123. An empty result, non-digits
     * or a value beyond int range is logged and gives -1. A null version throws at replace.
     */
    public static int parseVersion(String version) {
        int versionNew = -1;
        String versionid = version.replace(".", "");
        try {
            versionNew = Integer.valueOf(versionid);
        } catch (NumberFormatException e) {
            Log.e("upgrade_guagua", "versionid 填写异常------" + version);
            Log.printErrStackTrace("upgrade_guagua", e, "");
        }
        return versionNew;
    }

    public static boolean needsUpgrade(String packageName, int localVersion, int remoteVersion) {

        return false;

    }


    /**
     * 取消下载
     */
    public static void cancelDownload(String url) {

        FileManager.getInstance().cancelDownload(url);
    }


}
