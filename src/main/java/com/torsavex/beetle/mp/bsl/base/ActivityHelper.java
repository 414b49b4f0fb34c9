/*
 * Keeps one process-wide, synchronized list of activities in the order they were added. Callers
 * can finish all of them, or all but the host screens, and can read the last one added as the top
 * activity. It also holds a foreground count that callers set, and a single status listener that
 * notifyBack and notifyFront forward to. Activities enter and leave the list only through
 * addActivity and removeActivity; nothing here follows the activity lifecycle by itself.
 */
package com.torsavex.beetle.mp.bsl.base;

import android.app.Activity;

import com.torsavex.awesome.utils.Singleton;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityHelper {

    /**
     * Insertion order matters: getTopActivity treats the last element as the top, so activities
     * must be added as they start.
     */
    private List<Activity> activities = Collections.synchronizedList(new LinkedList<Activity>());

    private OnAppStatusListener statusListener;

    /**
     * Read only as a comparison with zero in isForeground; its value comes wholly from
     * setForegroundCount.
     */
    private int foregroundCount;

    private static final Singleton<ActivityHelper> sInstance =
            new Singleton<ActivityHelper>() {
                @Override
                protected ActivityHelper create() {
                    return new ActivityHelper();
                }
            };

    public static ActivityHelper getInstance() {
        return sInstance.get();
    }

    public void addActivity(Activity activity) {
        if (activity != null && activities != null) {
            activities.add(activity);
        }
    }

    public void setStatusListener(OnAppStatusListener listener) {
        statusListener = listener;
    }

    public void finishAll() {
        // Removing through the iterator lets the list shrink during the loop without a
        // ConcurrentModificationException; null entries are skipped and stay in the list.
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (activity != null) {
                activity.finish();
                it.remove();
            }
        }
    }

    public void finishAllExceptHome() {
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (activity != null) {
                // Matching is by simple class name only, so a class named HomeActivity or
                // MainActivity in any package is kept, and BeetleAppActivity, this app's tab host.
                if (!activity.getClass().getSimpleName().equals("HomeActivity")
                        && !activity.getClass().getSimpleName().equals("MainActivity")
                        && !activity.getClass().getSimpleName().equals("BeetleAppActivity")) {
                    activity.finish();
                    it.remove();
                }
            }
        }
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public Activity getTopActivity() {
        // With an empty list the index is -1 and null is returned; with three activities the index
        // is 2, which is the most recently added one.
        int index = activities.size() - 1;
        if (index >= 0) {
            return activities.get(index);
        }
        return null;
    }

    public boolean isForeground() {
        return foregroundCount > 0;
    }

    public void notifyBack() {
        if (statusListener != null) {
            statusListener.onBack();
        }
    }

    public void notifyFront() {
        if (statusListener != null) {
            statusListener.onFront();
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null && activities != null) {
            activities.remove(activity);
        }
    }

    /**
     * Overwrites the value rather than adding to it, so the caller keeps the actual count.
     */
    public void setForegroundCount(int count) {
        foregroundCount = count;
    }

    /**
     * App-level transitions, fired only when notifyBack or notifyFront is called.
     */
    public interface OnAppStatusListener {
        void onBack();

        void onFront();
    }
}
