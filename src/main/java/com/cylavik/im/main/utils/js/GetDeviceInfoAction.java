/*
 * Answers a page's getDeviceInfo request with a JSON object of device and app details, gathered
 * from a DeviceInfo supplied at construction. Screen size, app version and device id come from the
 * Android context that object holds, and the model comes from the build constants. env, appId and
 * agency come from whichever subclass the app provides. No parameters are needed, so checkParams
 * accepts anything.
 */
package com.cylavik.im.main.utils.js;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowManager;

import com.cylavik.im.main.utils.DeviceInfoUtils;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.api.BaseJsAction;

/**
 * js获取手机信息
 */
public class GetDeviceInfoAction extends BaseJsAction {

    private static final String TAG = "GetDeviceInfoAction";
    public DeviceInfo deviceInfo;

    public GetDeviceInfoAction(DeviceInfo info) {
        deviceInfo = info;
    }

    @Override
    public boolean checkParams(Object object) {
        return true;
    }

    @Override
    public Object execute(Activity activity) {
        JSONObject result = new JSONObject();

        try {
            // If a put throws, the keys added before it stay, and the partly filled object is
            // still returned.
            result.put("env", deviceInfo.getEnv());
            result.put("appId", deviceInfo.getAppId());
            result.put("deviceId", deviceInfo.getDeviceId());
            result.put("screeWH", deviceInfo.getScreenSize());
            result.put("appVersion", deviceInfo.getAppVersion());
            result.put("model", deviceInfo.getModel());
            result.put("agency", deviceInfo.getAgency());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }

        return result;
    }

    @Override
    public String getActionName() {
        return "getDeviceInfo";
    }

    /**
     * Base for the app's provider. The context-based getters return an empty string when the
     * context is null, and subclasses supply the three abstract values.
     */
    public abstract static class DeviceInfo {

        private Context context;

        public DeviceInfo(Context context) {
            this.context = context;
        }

        public String getScreenSize() {
            if (context == null) {
                return "";
            }

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Joins the default display's width and height with a capital X, so 1080 and 2340 give
            // "1080X2340".
            return wm.getDefaultDisplay().getWidth() + "X" + wm.getDefaultDisplay().getHeight();
        }

        public String getModel() {
            return Build.MODEL;
        }

        public String getAppVersion() {
            if (context == null) {
                return "";
            }
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                // versionName of the running package. A NameNotFoundException is logged, and the
                // method then falls through to an empty string.
                return pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            }
            return "";
        }

        public String getDeviceId() {
            if (context == null) {
                return "";
            }

            return DeviceInfoUtils.getAccountInfo(context);
        }

        public abstract String getEnv();

        public abstract String getAppId();

        public abstract String getAgency();
    }
}
