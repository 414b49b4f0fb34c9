/*
 * Builds a user agent of the form appname_android/version(Android os; brand ; model ;dpi/density)
 * from package, device and screen data.
 */
package com.torsavex.beetle.mp.bsl.utils;

import android.os.Build;
import android.webkit.WebView;

import com.torsavex.awesome.utils.android.DeviceUtil;
import com.torsavex.awesome.utils.android.PackageUtil;
import com.torsavex.awesome.utils.android.ScreenUtil;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.galaxy.common.base.Common;

public class UserAgentUtil {

    public static String getUserAgent() {
        String videoResult = "";
        final String appName = "beetle";
        String version = PackageUtil.getVersionName();
        // getCurrentWebViewPackage exists only from API 26, so the WebView version is read only
        // there. It is appended as a Chrome token only when the global environment type is 75.
        // Below API 26 the base string is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String webViewVersion = " Chrome/" + WebView.getCurrentWebViewPackage().versionName;
            videoResult = appName + "_android" + "/" + version + "(Android " + DeviceUtil.getOsVersion() + "; " + Build.BRAND + " ; " + Build.MODEL + " ;dpi/" + ScreenUtil.getDensity() + ")";
            if (Common.getService(IGlobalService.class).getGlobalConfig().getEnvType() == 75) {
                videoResult = appName + "_android" + "/" + version + "(Android " + DeviceUtil.getOsVersion() + "; " + Build.BRAND + " ; " + Build.MODEL + " ;dpi/" + ScreenUtil.getDensity() + ")" + webViewVersion;
            }

        } else {
            videoResult = appName + "_android" + "/" + version + "(Android " + DeviceUtil.getOsVersion() + "; " + Build.BRAND + " ; " + Build.MODEL + " ;dpi/" + ScreenUtil.getDensity() + ")";
        }
        return videoResult;
    }
}
