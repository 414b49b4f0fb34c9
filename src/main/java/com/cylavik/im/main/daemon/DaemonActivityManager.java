package com.cylavik.im.main.daemon;

import android.app.Activity;
import android.content.Context;

import com.tencent.mars.xlog.Log;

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

    /**
     * The screen is on again: the page kept while it was off is finished and let go.
     */
    public void handleScreenOn() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        activityRef = null;
    }

    /**
     * The screen went off. A page that wants to be kept while it is off registers itself with
     * setActivity; none is started from here.
     */
    public void handleScreenOff() {
        Log.i("DaemonActivityManager", "screen off, kept page: " + (activityRef != null && activityRef.get() != null));
    }
}
