package com.torsavex.awesome.permission.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Whether a context can still show UI: an activity must be neither finishing nor destroyed.
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    /**
     * Null is not available; an activity (also behind a ContextWrapper) must be alive; any other
     * context is.
     */
    public static boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = findActivity(context);
        return activity == null || isValid(activity);
    }

    /**
     * Like isAvailable, but the context must be an alive activity, since dialogs are shown on it.
     */
    public static boolean isContextValid(Context context) {
        return context instanceof Activity && isValid((Activity) context);
    }

    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
