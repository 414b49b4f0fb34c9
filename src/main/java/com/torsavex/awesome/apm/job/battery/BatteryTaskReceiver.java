/*
 * Package-private broadcast receiver with a BatteryTask field, a one-argument constructor, and an
 * onReceive with no body.
 */
package com.torsavex.awesome.apm.job.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryTaskReceiver extends BroadcastReceiver {

    BatteryTask batteryTask;

    BatteryTaskReceiver(BatteryTask batteryTask) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
