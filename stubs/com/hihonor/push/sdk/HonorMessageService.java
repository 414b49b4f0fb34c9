// Stand-in for the Honor push SDK (no registry serves it): the service that receives the token and
// data messages. Plain stand-in: nothing arrives unless the app's own code or a test calls it.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }
}
