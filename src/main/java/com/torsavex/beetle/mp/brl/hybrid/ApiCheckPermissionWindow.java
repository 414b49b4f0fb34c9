/*
 * Handles the hybrid call "checkPermissionWindow": by the integer mode parsed from JSON, it opens
 * a permission-related settings screen through IPermissionService. parseParams rejects empty or
 * unparseable input. A missing mode reads as 0 through optInt, so it falls through to the plain
 * success reply. Mode 2 calls the service on the calling thread with the given context. Modes 3
 * and 4 are posted to the main thread.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import android.content.Context;
import android.text.TextUtils;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.beetle.mp.bsal.api.IPermissionService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.ThreadManager;

import org.json.JSONObject;

@Target
@AutoRegister
public class ApiCheckPermissionWindow implements NativeApi {


    private int mode;

    private String carType;

    private ResponseCallback callback;

    /**
     * These static helpers wrap single service calls so they can run as main-thread lambdas in
     * modes 3 and 4.
     */
    private static void openNotificationSettings() {
        Common.getService(IPermissionService.class).openNotificationSetting();
    }

    private static void openExactAlarmSettings() {
        Common.getService(IPermissionService.class).openExactAlarmSetting();
    }

    @Override
    public String getName() {
        return "checkPermissionWindow";
    }

    @Override
    public boolean parseParams(String paramJson) {
        if (TextUtils.isEmpty(paramJson)) {
            return false;
        }

        try {
            JSONObject result = new JSONObject(paramJson);
            this.mode = result.optInt("mode");
            this.carType = result.optString("carType");
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public Response execute(Context context) {
        // Modes 1 to 4 and any unknown mode reply success at once, with no payload. Only mode 5
        // carries a Result.
        if (this.mode == 1) {
            // 无需操作
        } else if (this.mode == 2) {
            Common.getService(IPermissionService.class).openPermissionSettingPage(context);
        } else if (this.mode == 3) {
            ThreadManager.runOnMainThread(() -> openNotificationSettings());
        } else if (this.mode == 4) {
            ThreadManager.runOnMainThread(() -> openExactAlarmSettings());
        } else if (this.mode == 5) {
            // 延迟打开悬浮窗权限设置，并直接返回结果
            ThreadManager.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    Common.getService(IPermissionService.class).openFloatPermission();
                }
            }, 50);

            // The reply goes back before the float-permission call runs, because that runnable
            // fires only after the 50 ms delay.
            return Response.success(new Result(5, 3));
        }
        return Response.success(new Model());
    }

    /**
     * Payload of the mode 5 reply only, sent with its two public int fields.
     */
    public static class Result extends Model {
        public int action;
        public int windowType;

        public Result(int action, int windowType) {
            this.action = action;
            this.windowType = windowType;
        }
    }
}
