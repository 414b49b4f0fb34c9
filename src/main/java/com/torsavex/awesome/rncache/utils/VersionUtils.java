package com.torsavex.awesome.rncache.utils;

import android.text.TextUtils;

public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"); a part that
     * is not a number compares as text. Any remote version is newer than an empty local one.
     */
    public static boolean isNewer(String remoteVersion, String localVersion) {
        if (TextUtils.isEmpty(remoteVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(localVersion)) {
            return true;
        }
        String[] remote = remoteVersion.split("\\.");
        String[] local = localVersion.split("\\.");
        for (int i = 0; i < Math.max(remote.length, local.length); i++) {
            String r = i < remote.length ? remote[i] : "0";
            String l = i < local.length ? local[i] : "0";
            int cmp;
            try {
                cmp = Long.compare(Long.parseLong(r), Long.parseLong(l));
            } catch (NumberFormatException e) {
                cmp = r.compareTo(l);
            }
            if (cmp != 0) {
                return cmp > 0;
            }
        }
        return false;
    }
}
