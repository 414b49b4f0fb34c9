/*
 * Adapts a FragmentActivity to the Source contract. The activity serves as the context, the host,
 * the target of rationale checks and the launcher for activity results.
 */
package com.torsavex.awesome.permission.source;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class ActivitySource extends Source {

    private final FragmentActivity activity;

    public ActivitySource(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Object getHost() {
        return activity;
    }

    /**
     * Asks the activity as a whole, while FragmentSource asks the fragment.
     */
    @Override
    public boolean shouldShowRationale(String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void startActivityForResult(Intent intent, int code) {
        activity.startActivityForResult(intent, code);
    }

}
