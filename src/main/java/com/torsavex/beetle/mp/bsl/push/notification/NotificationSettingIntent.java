/*
 * Builds the Intent that opens this app's notification settings, picking a vendor-specific screen
 * by device manufacturer. getNotificationSettingIntent checks the manufacturers in a fixed order
 * and returns the first matching builder's Intent. Devices that match none of the checks get the
 * standard app-details settings screen. Most vendor Intents name an explicit component that may be
 * absent on a given device, so callers must check that the Intent resolves before starting it.
 */
package com.torsavex.beetle.mp.bsl.push.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.torsavex.beetle.mp.bsl.utils.ManufacturerUtil;

import java.lang.reflect.Method;

class NotificationSettingIntent {

    /**
     * Standard Android app-details screen, addressed with a "package:" URI for this app's package.
     */
    public static Intent getAppDetailsSettingsIntent(Context context) {
        return new  Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + context.getPackageName()));
    }

    /**
     * Magic UI 6 or newer uses the hihonor system manager package. Older or undetectable versions
     * use the huawei one.
     */
    public static Intent getHonorOrHuaweiSettingsIntent(Context context) {

        Intent honorOrHuaweiIntent;
        if (isMagicUiAtLeastSix()) {
            honorOrHuaweiIntent = new Intent().setComponent(new ComponentName("com.hihonor.systemmanager","com.hihonor.notificationmanager.ui.NotificationSettingsActivity"));
        } else {
            honorOrHuaweiIntent = new Intent().setComponent(new ComponentName("com.huawei.systemmanager","com.huawei.notificationmanager.ui.NotificationSettingsActivity"));
        }

        return honorOrHuaweiIntent;
    }

    public static Intent getHuaweiSettingsIntent(Context context) {
        return new Intent().setComponent(new ComponentName("com.huawei.systemmanager","com.huawei.notificationmanager.ui.NotificationSettingsActivity"));
    }

    /**
     * Order matters because the first true check wins. Huawei devices take the plain Huawei
     * screen, and only devices reported as Honor reach the Magic UI version check.
     */
    public static Intent getNotificationSettingIntent(Context context) {
        if (ManufacturerUtil.isXiaomi()) {
            return getMiuiSettingsIntent(context);
        } else if (ManufacturerUtil.isHuawei()) {
            return getHuaweiSettingsIntent(context);
        } else if (ManufacturerUtil.isOppoFamily()) {
            return getColorOsSettingsIntent(context);
        } else if (ManufacturerUtil.isVivo()) {
            return getVivoSettingsIntent(context);
        } else  if (ManufacturerUtil.isSamsung()) {
            return getAospSettingsIntent(context);
        } else if (ManufacturerUtil.isHonor()){
            return getHonorOrHuaweiSettingsIntent(context);
        } else {
            return  getAppDetailsSettingsIntent(context);
        }
    }

    public static Intent getColorOsSettingsIntent(Context context) {
        String activityName;

        // From Android 10 (Q), ColorOS moved its per-app notification screen to
        // NotificationManageActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activityName = "com.coloros.notificationmanager.application.NotificationManageActivity";
        } else {
            activityName = "com.coloros.notificationmanager.AppNotificationSettingsActivity";
        }

        // The app_package extra tells the ColorOS screen which app to show.
        return new Intent().setComponent(new ComponentName("com.coloros.safecenter", activityName)).putExtra("app_package", context.getPackageName());
    }

    public static Intent getAospSettingsIntent(Context context) {
        return new Intent().setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AppNotificationSettingsActivity")).putExtra("app_package", context.getPackageName());
    }

    /**
     * Reads a system property through reflection on the hidden
     * android.os.SystemProperties.get(String). Any failure yields null.
     */
    private static String getSystemProperty(String key) {
        String value = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String) (get.invoke(null, key));
        } catch (Exception e) {
        }
        return value;
    }

    public static Intent getVivoSettingsIntent(Context context) {
        return new Intent().setComponent(new ComponentName("com.vivo.abe","com.vivo.application.behaviors.ui.NotificationsSettingsActivity"));
    }

    public static Intent getMiuiSettingsIntent(Context context) {
        // MIUI uses an implicit action rather than a component, and it is given both the package
        // name and this app's uid.
        return new Intent("miui.intent.action.APP_NOTIFICATION_SETTINGS").putExtra("app_package", context.getPackageName()).putExtra("app_uid", context.getApplicationInfo().uid);
    }

    /**
     * Returns false unless the Magic UI property parses to a major version of 6 or more.
     */
    private static boolean isMagicUiAtLeastSix() {
        boolean isMagicUiAtLeastSix = false;
        try {
            final String magicUi = getSystemProperty("ro.build.version.magic_ui");
            if (magicUi != null) {
                // The value is split on a literal dot and only the first part is parsed. For
                // example, "6.1.0" gives 6, so true, and "5.0" gives false. An empty or
                // non-numeric first part throws inside the try, which also gives false.
                int magicUiVersion = Integer.parseInt(magicUi.split("\\.")[0]);
                isMagicUiAtLeastSix = (magicUiVersion >= 6);
            }
        } catch (Exception ignored) {
        }
        return isMagicUiAtLeastSix;
    }
}
