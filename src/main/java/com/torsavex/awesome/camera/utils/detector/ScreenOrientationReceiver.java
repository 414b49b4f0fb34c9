/*
 * Turns a matching broadcast into one onOrientation call and ignores a null intent or any other
 * action, so subclasses only ever see orientation updates.
 */
package com.torsavex.awesome.camera.utils.detector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the orientation broadcasts of ScreenOrientationDetectorHelper (action
 * "screen_oritation_degreen", degrees under "screen_orientation_key").
 */
public abstract class ScreenOrientationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "screen_oritation_degreen".equals(intent.getAction())) {
            // A broadcast that lacks the degree extra is reported as 0.
            onOrientation(intent.getIntExtra("screen_orientation_key", 0));
        }
    }

    public abstract void onOrientation(int orientation);
}
