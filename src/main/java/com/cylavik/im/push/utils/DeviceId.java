/*
 * Keeps one random device id per install. The first call makes a UUID without dashes (32 hex
 * characters), holds it in a static field and stores it in private SharedPreferences. Later calls,
 * and later launches, then return that same value.
 */
package com.cylavik.im.push.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成一个随机 id，保存后一直沿用(卸载重装后重新生成)
 */
public class DeviceId {
    private static final String SP_NAME = "guagua_push_device";
    private static final String KEY_DEVICE_ID = "device_id";

    private static String deviceId;

    private DeviceId() {
    }

    /**
     * 读取已保存的 id，没有则生成并保存
     */
    public static synchronized void init(Context context) {
        // Fills the static field from storage or with a fresh UUID; the save that follows is what
        // lets a fresh id survive a restart.
        getDeviceId(context);
        saveDeviceId(context);
    }

    /**
     * 内存中的 id，其次是已保存的 id，都没有时生成新的(需要 saveDeviceId 保存)
     */
    public static synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        if (context != null) {
            String saved = getPreferences(context).getString(KEY_DEVICE_ID, null);
            if (!TextUtils.isEmpty(saved)) {
                deviceId = saved;
                return deviceId;
            }
        }
        // Also reached with a null context, giving an id that lives only in memory until
        // saveDeviceId runs with a real context.
        deviceId = UUID.randomUUID().toString().replace("-", "");
        return deviceId;
    }

    public static synchronized void saveDeviceId(Context context) {
        if (context == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        getPreferences(context).edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
