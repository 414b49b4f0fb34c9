/*
 * Checks whether the app's notifications are on, and opens the page where the user can turn them
 * on. start builds the intent for the running Android version. If starting it throws, the same
 * request code goes to SettingPage, which opens the app details page instead, so the source gets a
 * result either way.
 */
package com.torsavex.awesome.permission.runtime.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.torsavex.awesome.permission.source.Source;

/**
 * Opens this app's notification settings. The result comes back to the source under the given
 * request code.
 */
public class NotifySettingPage {

    private final Source source;

    public NotifySettingPage(Source source) {
        this.source = source;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void start(int requestCode) {
        Context context = source.getContext();
        Intent intent;
        // From Android O (API 26) the public action and package extra are used; below it the
        // action is given as a plain string with extras keyed "app_package" and "app_uid".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        try {
            // Any exception, such as no activity handling the intent, falls back to the app
            // details page under the same request code.
            source.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            new SettingPage(source).start(requestCode);
        }
    }
}
