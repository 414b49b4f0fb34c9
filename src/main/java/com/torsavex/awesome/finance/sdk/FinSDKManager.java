/*
 * Holds process-wide SDK settings read by the video action; a non-empty user agent is copied to
 * AQVideoRecordManager.
 */
package com.torsavex.awesome.finance.sdk;

import android.text.TextUtils;

import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordManager;

public class FinSDKManager {
    public static String themeColor;
    public static boolean isDebug = false;
    public static void setUserAgent(String userAgent) {
        if (!TextUtils.isEmpty(userAgent)) {
            AQVideoRecordManager.userAgent = userAgent;
        }
    }
}
