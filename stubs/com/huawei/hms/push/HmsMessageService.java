// Stand-in for the Huawei HMS push SDK (no registry serves it): the service that receives the
// token and pass-through messages. Plain stand-in: HMS Core is not on this device, so nothing
// arrives unless the app's own code or a test calls these callbacks.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
