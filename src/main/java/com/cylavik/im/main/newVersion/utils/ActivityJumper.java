/*
 * Starts activities with a horizontal slide transition. The two start helpers build an Intent that
 * carries the caller's Bundle under the key "bundle" and always has
 * FLAG_ACTIVITY_REORDER_TO_FRONT. They then pass it to startActivityForResultWithAnim, which
 * launches it and picks the enter and exit animations.
 */
package com.cylavik.im.main.newVersion.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cylavik.im.main.R;

public class ActivityJumper {

    public ActivityJumper(){
    }

    /**
     * The overridePendingTransition call must come directly after the start call to apply to it.
     * With isAnimterLeft true, the new screen uses slide_in_from_right and the current one
     * slide_out_from_left; false uses the mirror pair.
     */
    public static void startActivityForResultWithAnim(Activity activity, int requestCode,
                                               boolean isAnimterLeft, Intent intent) {
        activity.startActivityForResult(intent, requestCode);
        if (isAnimterLeft) {
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        } else {
            activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
        }
    }

    public static void startActivityWithFlags(Activity activity, Class<? extends Activity> clazz, int requestCode,
                                Bundle bundle, int flags, boolean isAnimterLeft) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("bundle", bundle);
        // A flags value of -1 means no extra flags. REORDER_TO_FRONT is still added, so an
        // existing instance already in the task is brought forward rather than duplicated.
        if (flags != -1) {
            intent.addFlags(flags);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResultWithAnim(activity, requestCode, isAnimterLeft, intent);
    }

    public static void startActivity(Activity activity, Class<? extends Activity> clazz,
                                     Bundle bundle) {
        // Request code 0 is non-negative, so a result is still delivered to the caller's
        // onActivityResult. Flags -1 and left-slide animation are the defaults.
        startActivityWithFlags(activity, clazz, 0, bundle, -1, true);
    }
}
