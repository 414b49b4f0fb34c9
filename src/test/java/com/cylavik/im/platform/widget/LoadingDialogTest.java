/*
 * Shows the plugin update prompt for a given status and lets the main looper run so the dialog is
 * up. It then checks the download size in the title and taps the OK button to dismiss the prompt.
 */
package com.cylavik.im.platform.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.platform.R;
import com.cylavik.im.platform.remote.bean.PluginStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The plugin update prompt: its title carries the download size, and a button closes it. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void aTapOnOkClosesThePrompt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginStatus status = new PluginStatus();
        status.setForceType(2);
        // 5347737 bytes divided by 1048576 is about 5.0999, which the title shows as 5.1M.
        status.setTotalProgress(5347737L);
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.showByType(status);
        // Runs the main-thread work posted by showByType, so the title is filled before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.dialog_select_title, "(5.1M)"),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        UiRun.tap(dialog.findViewById(R.id.click_ok));
        assertFalse(dialog.isShowing());
    }
}
