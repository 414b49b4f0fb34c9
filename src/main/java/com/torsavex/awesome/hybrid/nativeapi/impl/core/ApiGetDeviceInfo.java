/*
 * Collects device, screen, webview, version and environment facts into one DeviceInfo and returns
 * it synchronously as a success. The object comes from infoProvider when one is set, otherwise a
 * new DeviceInfo, and the fields below are then written over it. The webview sizes come from the
 * injected WebViewWrapper and the environment values from the HybridManager singleton.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.HybridManager;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;

import javax.inject.Inject;
import javax.inject.Provider;

@AutoRegister
@Target
public class ApiGetDeviceInfo implements NativeApi {
    public Provider<DeviceInfo> infoProvider;
    @Inject
    public WebViewWrapper webView;

    @Override
    public Response execute(Context context) {
        DeviceInfo info = infoProvider != null ? infoProvider.get() : new DeviceInfo();

        info.brand = Build.BRAND;
        info.model = Build.MODEL;

        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        info.screenWidth = metrics.widthPixels;
        info.screenHeight = metrics.heightPixels;
        // density is the scale against a 160 dpi baseline, so a 480 dpi screen gives 3.0.
        info.pixelRatio = metrics.density;
        // Without a webview, windowWidth, windowHeight and titleBarHeight keep their prior values,
        // which are 0 on a new DeviceInfo.
        if (webView != null) {
            info.windowWidth = webView.getWidth();
            info.windowHeight = webView.getHeight();
            info.titleBarHeight = webView.getTitleBarHeight();
        }

        info.system = "Android";
        info.systemVersion = Build.VERSION.RELEASE;//手机系统版本

        info.SDKVersion = "1.0.0-rc88";
        try {
            // On NameNotFoundException, appVersion is left as it was, which is null on a new
            // instance.
            info.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;//app的版本
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        // appId is filled from HybridManager's env field, and env from its channel field.
        info.appId = HybridManager.getInstance().env;
        info.env = HybridManager.getInstance().channel;
        info.debug = HybridManager.getInstance().debug;
        info.deviceId = HybridManager.getInstance().tokenProvider.get();

        return Response.success(info);
    }

    @Override
    public String getName() {
        return "getDeviceInfo";
    }

    public static class DeviceInfo extends Model {
        public String brand;

        public String model;

        public int screenWidth;

        public int screenHeight;

        public int windowWidth;

        public int windowHeight;

        public int titleBarHeight;

        public float pixelRatio;

        public String system;

        public String systemVersion;//手机系统版本

        public String SDKVersion;

        public String appVersion;//app的版本

        public int appId;

         public String env;

        public boolean debug;

        public String deviceId;
    }
}
