/*
 * Builds the device info handed to the web layer, filling the inherited fields at construction
 * from the build, the default display, the package manager and HybridManager. It adds a build id
 * and two values taken from IGService.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiGetDeviceInfo;
import com.torsavex.awesome.hybrid.webview.expend.HybridManager;
import com.torsavex.beetle.mp.bsal.api.IGService;
import com.torsavex.beetle.mp.bsl.utils.AppUtil;
import com.torsavex.galaxy.common.base.Common;

public class ExpandDeviceInfo extends ApiGetDeviceInfo.DeviceInfo {

    public String buildId;
    public String szlmId;
    public String szlmDeviceLabel;

    public ExpandDeviceInfo() {
        brand = Build.BRAND;
        model = Build.MODEL;
        buildId = AppUtil.getBuildId(Common.getInstance().getApplication());
        // Display metrics and the app version are read inside one try; if a step throws, the trace
        // is printed, the fields after it in this block are not set, and the rest of the
        // constructor still runs.
        try {
            WindowManager windowManager = (WindowManager) Common.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The density is the pixel ratio; width and height are in pixels of the default
            // display.
            pixelRatio = metrics.density;
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            PackageInfo pi = Common.getInstance().getApplication().getPackageManager()
                    .getPackageInfo(Common.getInstance().getApplication().getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        system = "android";
        systemVersion = Build.VERSION.RELEASE;
        // The HybridManager values and the token are copied once here; later changes there are not
        // reflected in this object.
        appId = HybridManager.getInstance().env;
        env = HybridManager.getInstance().channel;
        debug = HybridManager.getInstance().debug;
        deviceId = HybridManager.getInstance().tokenProvider.get();

        // Both IGService values are read at construction and never refreshed.
        szlmId = Common.getService(IGService.class).getSMId();
        szlmDeviceLabel = Common.getService(IGService.class).getSMDeviceLabel();
    }
}
