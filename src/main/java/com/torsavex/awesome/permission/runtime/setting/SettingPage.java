package com.torsavex.awesome.permission.runtime.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.torsavex.awesome.permission.source.Source;

/**
 * Opens this app's page in the system settings, where the user can grant refused permissions.
 * The result comes back to the source under the given request code.
 */
public class SettingPage {

    private final Source source;

    public SettingPage(Source source) {
        this.source = source;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", source.getContext().getPackageName(), null));
        try {
            source.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // no app details page: fall back to the settings home
            source.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
        }
    }
}
