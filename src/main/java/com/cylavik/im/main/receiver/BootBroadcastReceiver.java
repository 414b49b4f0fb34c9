/*
 * Receives broadcasts and logs only when the action is boot completed; every other action is
 * ignored.
 */
package com.cylavik.im.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BootBroadcastReceiver extends BroadcastReceiver {
    private static final String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 4511,
                new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Comparing from the constant side means a null action just gives false instead of
        // throwing.
        if (ACTION_BOOT.equals(intent.getAction())) {
            Log.i("BootBroadcastReceiver", "boot revicer");
        }
    }
}
