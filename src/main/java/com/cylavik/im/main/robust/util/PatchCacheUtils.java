/*
 * Stores the current patch version and the last upload URL in preferences. Both sit in a section
 * named after the app version code, so each installed app version keeps its own values.
 */
package com.cylavik.im.main.robust.util;

import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

public class PatchCacheUtils {
    public static PatchCacheUtils getInstance() {
        return PatchVersionCacheHolder.getInstance();
    }

    public int getPatchVersion() {
        // Defaults to 0 when nothing was saved for this app version.
        return PreferenceManager.getInstance().getIntOrDefault(buildVersionKey(), "key_robust_patch_version", 0);
    }

    public void setPatchVersion(int version) {
        PreferenceManager.getInstance().putInt(buildVersionKey(), "key_robust_patch_version", version);
    }

    public void setUploadUrl(String url) {
        PreferenceManager.getInstance().putString(buildVersionKey(), "key_upload_url", url);
    }

    private static String buildVersionKey() {
        // For example, version code 215 gives "version_215". If the version lookup fails, the
        // section is "version_0".
        return "version_" + PatchUtil.getAppVersionCode();
    }

    private PatchCacheUtils() {
    }

    private static class PatchVersionCacheHolder {
        private static PatchCacheUtils instance = new PatchCacheUtils();

        static PatchCacheUtils getInstance() {
            return instance;
        }
    }
}
