package com.cylavik.im.main.daemon;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class DaemonActivityManager {
    private static DaemonActivityManager instance = null;
    private WeakReference<Activity> activityRef;
    private Context context;

    private DaemonActivityManager(Context context) {
        this.context = context;
    }

    /**
     * Only the application context is kept, so no activity is held. The context passed to later
     * calls is ignored.
     */
    public static DaemonActivityManager getInstance(Context context) {
        if (instance == null) {
            instance = new DaemonActivityManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 保存对Activity的弱引用
     */
    public void setActivity(Activity activity) {
        // A weak reference lets the activity be collected after it is destroyed. Each call
        // replaces the previous one.
        this.activityRef = new WeakReference<>(activity);
    }

}
