/*
 * Drives CustomAlertDialog through a shared events list. The OK click must add "ok" and close the
 * dialog. After show() is called again, back must close it and add "cancelled" through the
 * callback passed to the constructor.
 */
package com.cylavik.im.baselib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.cylavik.im.baselib.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's two-button dialog: it shows at once with the given texts; a button runs its listener
 * and closes the dialog without counting as a cancel, while back does.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomAlertDialogTest {

    @Test
    public void buttonsRunListenerAndCloseBackCancels() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        CustomAlertDialog dialog = new CustomAlertDialog(host, CustomAlertDialog.Style.TWO_BUTTON, () -> events.add("cancelled"));
        dialog.setContentText("Delete?");
        dialog.setOkListener(v -> events.add("ok"));
        // Nothing calls show() before this, so the constructor must already have shown the dialog
        // that is now the latest one.
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("Delete?", ((TextView) shown.findViewById(R.id.dialog_content_tv)).getText().toString());

        shown.findViewById(R.id.dialog_ok_tv).performClick();
        assertFalse(shown.isShowing());
        assertEquals("[ok]", events.toString());

        // The same dialog object is reopened, so the reference taken from the shadow earlier still
        // points at it.
        dialog.show();
        assertTrue(shown.isShowing());
        shown.onBackPressed();
        // Dialog cancel listeners are reached through a message on the main looper, so the looper
        // is idled before the list is read.
        ShadowLooper.idleMainLooper();
        assertFalse(shown.isShowing());
        assertEquals("[ok, cancelled]", events.toString());
    }
}
