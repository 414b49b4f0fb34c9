/*
 * Calls ToastUtil on the Robolectric application and reads back through ShadowToast what was
 * shown.
 */
package com.altavio.eim.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The IM screens' short toasts: shown centred; an empty text shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Test
    public void showsCentredAndSkipsEmptyText() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(ToastUtil.showShortText(context, ""));
        // An empty text returns null and adds nothing to the count of shown toasts.
        assertEquals(0, ShadowToast.shownToastCount());

        Toast toast = ToastUtil.showShortText(context, "Copied");
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        // The returned Toast carries centre gravity and the short duration.
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
    }
}
