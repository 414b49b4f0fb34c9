package com.torsavex.beetle.mp.cbl.common.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The loading spinner closes when its page dismisses it on the way out, so its window does not
 * leak with the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest {

    /** A page that shows the spinner and dismisses it in onDestroy. */
    public static class LoadingPage extends Activity {
        ProgressDialog dialog;

        @Override
        protected void onDestroy() {
            ProgressDialog.dismiss(dialog);
            super.onDestroy();
        }
    }

    @Test
    public void dismissInOnDestroyClosesTheDialog() {
        ActivityController<LoadingPage> page = Robolectric.buildActivity(LoadingPage.class).setup();
        ProgressDialog dialog = page.get().dialog = ProgressDialog.show(page.get(), "");
        assertTrue(dialog.isShowing());
        page.get().finish();
        page.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }
}
