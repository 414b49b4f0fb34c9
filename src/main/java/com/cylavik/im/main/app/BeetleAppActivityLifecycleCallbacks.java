/*
 * Mirrors activity creation and destruction into ActivityHelper and counts started activities to
 * detect when the app moves between foreground and background. It reports each count change.
 */
package com.cylavik.im.main.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.torsavex.beetle.mp.bsl.base.ActivityHelper;
import com.torsavex.beetle.mp.cbl.common.base.DefaultActivityLifecycleCallback;

/**
 * Activity生命周期
 * 用于判断APP是否在前台
 */
public class BeetleAppActivityLifecycleCallbacks extends DefaultActivityLifecycleCallback {
    private int mActivityCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityHelper.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityHelper.getInstance().removeActivity(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        super.onActivityStarted(activity);
        // Only the start that takes the count up from zero reports the app coming to the front.
        if (mActivityCount == 0) {
            ActivityHelper.getInstance().notifyFront();
        }
        mActivityCount ++;
        ActivityHelper.getInstance().setForegroundCount(mActivityCount);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        super.onActivityStopped(activity);
        mActivityCount --;
        // Using at most zero rather than exactly zero still reports background if the count ever
        // drops below zero.
        if (mActivityCount <= 0) {
            ActivityHelper.getInstance().notifyBack();
        }
        ActivityHelper.getInstance().setForegroundCount(mActivityCount);
    }

}
