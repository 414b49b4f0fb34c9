// Stand-in for the OPPO (HeyTap) push SDK (no registry serves it). Plain stand-in: push is
// supported only on an OPPO-family device; there, registering gives a register id (made once and
// kept in the app's preferences); elsewhere the callback gets a failure code. No message comes
// unless the app's own code or a test sends one.
package com.heytap.mcssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.heytap.mcssdk.callback.PushAdapter;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean paused;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        String m = Build.MANUFACTURER;
        return "OPPO".equalsIgnoreCase(m) || "OnePlus".equalsIgnoreCase(m) || "realme".equalsIgnoreCase(m);
    }

    public void register(Context context, String appKey, String appSecret, PushAdapter callback) {
        if (!isSupportPush(context)) {
            callback.onRegister(-2, "push is not supported on this device");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("oppo_push_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString(appKey, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(appKey, id).apply();
        }
        paused = false;
        callback.onRegister(0, id);
    }

    public void pausePush() {
        paused = true;
    }

    public void requestNotificationPermission() {
    }
}
