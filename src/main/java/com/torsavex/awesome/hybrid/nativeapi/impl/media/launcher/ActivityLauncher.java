/*
 * Launches an activity for a result and hands the outcome to a callback, so the caller does not
 * override onActivityResult itself. of() builds a launcher that finds or adds a headless
 * RouterFragment under a fixed tag in the activity's platform FragmentManager.
 * startActivityForResult then passes the intent and callback to that fragment, which routes the
 * result back.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.media.launcher;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;

/**
 * Activity 启动器
 */
public class ActivityLauncher {
    /**
     * Called with the launched activity's result code and its data Intent, which is null when that
     * activity set no data.
     */
    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }
    private Context context;
    private RouterFragment fragment;
    private RouterFragmentV4 fragmentV4;
    private ActivityLauncher(Activity activity) {
        this.context = activity;
        fragment = getOrCreateRouterFragment(activity);
    }
    private RouterFragment findRouterFragment(Activity activity) {
        // Every launcher on the activity shares this tag, so a fragment of any other type stored
        // under it would make this cast throw.
        return (RouterFragment)
            activity.getFragmentManager().findFragmentByTag("com.torsavex.crm.scaffold.common.ActivityLauncher");
    }
    private RouterFragment getOrCreateRouterFragment(Activity activity) {
        RouterFragment fragment = findRouterFragment(activity);
        if (fragment == null) {
            fragment = RouterFragment.newInstance();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager.beginTransaction()
                .add(fragment, "com.torsavex.crm.scaffold.common.ActivityLauncher").commitAllowingStateLoss();
            // Runs the add at once, so a later of() on the same activity finds this fragment by
            // tag instead of adding a second one.
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }
    public static ActivityLauncher of(Activity activity) {
        return new ActivityLauncher(activity);
    }
    public void startActivityForResult(Intent intent, ResultCallback callback) {
        // Prefers fragmentV4 when it is set; if both fields were null, the call would do nothing
        // and the callback would never run.
        if (fragmentV4 != null) {
            fragmentV4.startActivityForResult(intent, callback);
        } else if(fragment!=null){
            fragment.startActivityForResult(intent, callback);
        }
    }
}
