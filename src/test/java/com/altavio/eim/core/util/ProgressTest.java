/*
 * Shows progress dialogs on Robolectric activities to check that one dialog is reused while shown
 * and that a finishing activity gets none.
 */
package com.altavio.eim.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    @Test
    public void keepsOneDialogWhileShowingAndDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog first = Progress.showProgressWithMessage(activity, "加载中");
        assertTrue(first.isShowing());
        // A second show while the first is up returns the same dialog rather than a new one.
        assertSame(first, Progress.showProgress(activity));
        Progress.dismissProgress();
        assertFalse(first.isShowing());
    }

    @Test
    public void finishingActivityGetsNoDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Finishing happens before any show, so the activity is already finishing when asked.
        activity.finish();
        assertNull(Progress.showProgress(activity));
    }
}
