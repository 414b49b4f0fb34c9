/*
 * Looks up a track id for this app's package from an app-market content provider, choosing which
 * column to read by how many columns the first row has.
 */
package com.torsavex.beetle.mp.bsl.growth.channel;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.torsavex.beetle.mp.bsl.growth.utils.GLogger;
import com.torsavex.galaxy.common.base.Common;

public class HuaweiChannelTrack {
    /**
     * Column positions in the provider row: index 4 is read when more than four columns exist,
     * index 0 when there are exactly four.
     */
    private final static int INDEX_USER_ID = 0;
    private final static int INDEX_TRACK_ID = 4;

    public static String getTrackId() {
        String refer = "";

        Uri uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
        Cursor cursor = null;
        ContentResolver contentResolver = Common.getInstance().getApplicationContext().getContentResolver();
        String packageName = Common.getInstance().getApplicationContext().getPackageName();
        try {
            // The package name is the only selection argument, with a null selection string and
            // default projection.
            cursor = contentResolver.query(uri, null, null, new String[]{packageName}, null);
            if (null != cursor && cursor.moveToFirst()) {
                GLogger.debug("[HuaweiChannelTrack.getTrackId()] {packageName=" + packageName + "}");
                // Column count decides the value: 5 or more reads index 4, exactly 4 reads index
                // 0, 3 or fewer leaves "" and logs a warning; index 5 is only logged when present.
                if (cursor.getColumnCount() > 4) {
                    GLogger.debug("[HuaweiChannelTrack.getTrackId()]  {refer=" + cursor.getString(0)
                            + ", agTime=" + cursor.getString(1)
                            + "finishTime=" + cursor.getString(2)
                            + ", downloadTime=" + cursor.getString(3)
                            + ", trackId=" + cursor.getString(4)
                            + ", referer2=" + (cursor.getColumnCount() > 5 ? cursor.getString(5) : null)
                            + "}");
                    refer = cursor.getString(INDEX_TRACK_ID);
                } else if (cursor.getColumnCount() > 3) {
                    refer = cursor.getString(INDEX_USER_ID);
                    GLogger.warn("[HuaweiChannelTrack.getTrackId(INDEX_REFERRER)] {" + refer + "}");
                } else {
                    GLogger.warn("[HuaweiChannelTrack.getTrackId()] <appgallery not support!>");
                }
            }
        } catch (Exception e) {
            // Any query failure is logged and swallowed, so the caller gets "" instead of an
            // exception.
            GLogger.error(e);
        } finally {
            // Closing happens on every path, including after an exception.
            if (null != cursor) {
                cursor.close();
            }
        }
        return refer;
    }
}
