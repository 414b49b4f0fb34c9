/*
 * Click handler for the OK button of the dialog shown by showSettingsDialog. It dismisses the
 * dialog, opens this app's system details page, where permissions can be granted by hand, and then
 * finishes the activity.
 */
package com.cylavik.im.baselib.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.cylavik.im.baselib.widget.CustomAlertDialog;

class SettingsClickListener implements View.OnClickListener {

final RxPermissionUtils rxPermissionUtils;

final CustomAlertDialog dialog;

final Activity context;


SettingsClickListener(RxPermissionUtils rxPermissionUtils, CustomAlertDialog dialog, Activity context) {
    this.rxPermissionUtils = rxPermissionUtils;

    this.dialog = dialog;

    this.context = context;
}


@Override
public void onClick(View v) {
    dialog.dismiss();
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // A package URI built from the activity's package name points the settings screen at this
    // app's own details page.
    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
    if (context != null) {
        context.startActivity(intent);
        context.finish();
    }
}
}
