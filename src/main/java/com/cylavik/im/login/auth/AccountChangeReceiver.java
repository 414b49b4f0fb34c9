/*
 * Receives a broadcast naming a package, reads that package's signing signature, and clears the
 * stored account key when it equals one fixed fingerprint.
 */
package com.cylavik.im.login.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylavik.im.login.util.DisplayUtil2;

public class AccountChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String newPackageName = intent.getStringExtra("pkg");
        String newSiger = DisplayUtil2.getSignature(context, newPackageName);
        // The constant is compared first, so a null signature or missing package extra just leaves
        // the key untouched.
        if ("03:11:2C:F1:CF:57:72:DF:88:39:75:A9:98:F7:AE:E4:6D:6B:E7:77".equals(newSiger)) {
            AccountPreferences.clearAccountKey(context);
        }
    }
}
