/*
 * Activity lifecycle hooks that keep ToastUtil's static state in step with the screen. The state
 * covers which activity hosts toasts, which WindowManager adds the toast view, and how many
 * allowed activities are started. Only activities whose simple class name passes isAllowedActivity
 * count. Resuming one sets it as host and restarts the queue; resuming any other clears the host.
 * When the started count falls to zero the queue is emptied, and destroying the current host
 * forces the toast off screen.
 */
package com.torsavex.awesome.utils.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;

class ToastActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

            try{
                // With no host set, getCurrentActivity() returns null and this line throws; the
                // exception is caught below and only logged.
                if (activity.equals(ToastUtil.getCurrentActivity().get())) {
                    ToastUtil.hideToast(true);
                }
            }catch (Throwable e){
                Log.d(ToastUtil.getTag(), "Toast ::" + e.getMessage());
            }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.i("PLUGIN", "pause" + ":" + activity.getClass().getSimpleName());
        if (!ToastUtil.isAllowedActivity(activity.getClass().getSimpleName())) {
            return;
        }
        // A forced hide also removes every pending handler callback and resets the pending count,
        // so the queue stays idle until the next allowed resume.
        ToastUtil.hideToast(true);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.i("PLUGIN", "resume" + activity.getClass().getSimpleName());

        if (!ToastUtil.isAllowedActivity(activity.getClass().getSimpleName())) {
            // Clearing the host makes activeQueue stop at its next run instead of adding views to
            // a window that is not in front.
            ToastUtil.setCurrentActivity(null);
            return;
        }

        ToastUtil.setCurrentActivity(new WeakReference<>(activity));
        ToastUtil.setWindowManager(activity.getWindowManager());
        // Posts activeRunnable unless one is already pending, so queued toasts continue on the
        // newly resumed activity.
        ToastUtil.resumeQueue();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.i("PLUGIN", " start" + activity.getClass().getSimpleName());
        if (!ToastUtil.isAllowedActivity(activity.getClass().getSimpleName())) {
            return;
        }
        // Paired with the decrement in onActivityStopped; the count is unsynchronized, so it
        // relies on these callbacks running on the main thread.
        ToastUtil.setShowCount(ToastUtil.getShowCount() + 1);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.i("PLUGIN", "onActivityStopped" + activity.getClass().getSimpleName());
        if (!ToastUtil.isAllowedActivity(activity.getClass().getSimpleName())) {
            return;
        }

        ToastUtil.setShowCount(ToastUtil.getShowCount() - 1);
        // 没有可见的允许页面时清空队列
        if (ToastUtil.getShowCount() <= 0) {
            // Queued toasts are dropped rather than kept, and the null WindowManager makes
            // handleShow do nothing until an allowed activity resumes.
            ToastUtil.getQueue().clear();
            ToastUtil.setWindowManager(null);
        }
    }
}
