/*
 * Counts started activities through the lifecycle callbacks that the constructor registers on the
 * application, and calls the listener's onBackToDesktop each time a stop brings the count to zero
 * or below.
 */
package com.torsavex.awesome.growing.partner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.torsavex.awesome.growing.partner.listener.LifecycleListener;

/**
 * Follows the app's activities for a float window: when the count of started activities drops to
 * zero the app went to the background and the listener is told.
 */
public class FloatLifecycle implements Application.ActivityLifecycleCallbacks {
    private final boolean filterFlag;
    private final Class[] activities;
    private final LifecycleListener listener;
    /**
     * Activities started and not yet stopped since registration; activity lifecycle callbacks run
     * on the main thread, so the count needs no lock.
     */
    private int startCount;

    /**
     * Registering here means activities started before construction are never counted.
     */
    public FloatLifecycle(Context context, boolean filterFlag, Class[] activities, LifecycleListener listener) {
        this.filterFlag = filterFlag;
        this.activities = activities;
        this.listener = listener;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startCount--;
        // A stop whose start came before registration would drive the count negative; resetting to
        // zero keeps later counts right, and the listener is still told, e.g. a count of 0 becomes
        // -1, is reset to 0 and reports the background.
        if (startCount <= 0) {
            startCount = 0;
            if (listener != null) {
                listener.onBackToDesktop();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
