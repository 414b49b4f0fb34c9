/*
 * Labels the Android release as OBM_ or OEM_ depending on the work phone check, caching that
 * check's result in a static int.
 */
package com.cylavik.im.main.utils;

import android.os.Build;

import com.cylavik.im.main.app.MainApplication;

public class PhoneUtils {

    // -1:未初始化 0:非obmDevice 1:obmDevice
    private static int cachedDeviceType = -1;

    /**
     * Example: on a work phone with release "13" this returns "OBM_13".
     */
    public static String getVersionName() {
        if (isObmDevice()) {
            return "OBM_" + Build.VERSION.RELEASE;
        }
        return "OEM_" + Build.VERSION.RELEASE;
    }

    /**
     * 判断是否为OBM workPhone
     */
    public static boolean isObmDevice() {
        if (cachedDeviceType == 1) {
            return true;
        }
        if (cachedDeviceType == 0) {
            return false;
        }
        //首次初始化进行判断
        cachedDeviceType = MiDeviceManager.isWorkPhone(MainApplication.getInstance()) ? 1 : 0;
        // The first call runs the device check twice, once to fill the cache and once for the
        // returned value; later calls read only the cache.
        return MiDeviceManager.isWorkPhone(MainApplication.getInstance());
    }
}
