/*
 * Keeps a static registry of activities in the order they were added. A ConcurrentLinkedQueue lets
 * the methods iterate while entries are being removed. Callers register activities with
 * addActivity and removeActivity. The remaining methods finish, look up or prune entries, and
 * finishAll empties the registry.
 */
package com.cylavik.im.main.utils;

import android.app.Activity;

import com.cylavik.im.main.ui.activity.DirectorsMainActivity;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.tencent.mars.xlog.Log;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 *  Activity的堆栈管理
 */
public class ActivityCollector {

    private static final String TAG = ActivityCollector.class.getSimpleName();
    private static Collection<Activity> activities = new ConcurrentLinkedQueue<>();

    public static void finishAll() {
        // Activities that are already finishing are skipped so finish is not called on them twice.
        // Every entry is dropped afterwards either way.
        for (Activity activity2 : activities) {
            if (null != activity2 && !activity2.isFinishing()) {
                activity2.finish();
            }
        }
        activities.clear();
    }

    public static Activity getFirstActivity() {
        if(activities != null && !activities.isEmpty()){
            // The queue keeps insertion order, so the first element is the earliest activity
            // added.
            return activities.iterator().next();
        }
        return null;
    }

    public static Activity getLastActivity() {
        Activity last = null;
        // The queue has no tail accessor, so this walks every entry and keeps the one after which
        // the iterator has nothing left, which is the most recently added activity.
        if(activities != null && !activities.isEmpty()){
                Iterator<Activity> iterator = activities.iterator();
                while (iterator.hasNext()){
                    Activity next = iterator.next();
                    if(!iterator.hasNext()){
                        last = next;
                    }
                }
        }
        return last;
    }

    public static boolean hasMainActivity(){
        try {
            Iterator<Activity> iterator = activities.iterator();
            // finished main activities are dropped; a later live one counts
            boolean found = false;
            while (iterator.hasNext()){
                Activity next = iterator.next();
                // Classes are matched by simple name, so any activity class whose simple name
                // equals either main activity's name also counts.
                if(next != null && (next.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())
                                    || next.getClass().getSimpleName().equals(DirectorsMainActivity.class.getSimpleName()))){
                    if(next.isFinishing() || next.isDestroyed()){
                        iterator.remove();
                    } else {
                        found = true;
                    }
                }
            }
            return found;
        } catch (Exception e) {
            // Any error during the scan is reported as no main activity.
            return false;
        }
    }

    public static void finishActivity(Class<?> cls) {
        try {
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()){
                Activity activity = iterator.next();
                // equals on Class matches the exact class only, so subclasses of cls are left
                // running.
                if(activity.getClass().equals(cls)){
                    activity.finish();
                    iterator.remove();
                }
            }
        }catch (Exception e){
            Log.printErrStackTrace(TAG,e,"");
        }
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()){
            // Entries are matched by reference, not by equals.
            if(iterator.next() == activity){
                activities.remove(activity);
            }
        }
    }



}
