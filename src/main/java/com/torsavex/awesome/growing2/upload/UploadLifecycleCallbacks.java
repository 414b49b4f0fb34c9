package com.torsavex.awesome.growing2.upload;

import android.app.Activity;

import com.torsavex.awesome.growing2.StatisticHelper;
import com.torsavex.awesome.utils.listener.XActivityLifecycleCallbacks;

/**
 * Uploads the stored tracks when the app goes to the background (its last started activity
 * stops).
 */
public class UploadLifecycleCallbacks implements XActivityLifecycleCallbacks {

    private int startedActivities;

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            StatisticHelper.getInstance().upload();
        }
    }
}
