/*
 * Checks that the ring switch's new state outlives the screen. The switch is turned off in one
 * instance of the settings screen and the flag is read back from the preference store. A second
 * instance must then show the ring off and vibration still on.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 31 (settings): the new-message ring and vibration switches. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

    @Test
    public void turningTheRingOffIsKeptAndLeavesVibrationOn() {
        ((MainApplication) RuntimeEnvironment.getApplication()).initialization();
        Activity first = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        CompoundButton ring = first.findViewById(R.id.ring);
        assertTrue(ring.isChecked()); // both are on until changed
        // setChecked fires the switch's change listener like a tap would.
        ring.setChecked(false);
        // The idle lets any posted save run. A read defaulting to true can only give false if the
        // flag was written.
        ShadowLooper.idleMainLooper();

        // the stored flag reads back through the app's preference store, as at the next start
        assertFalse(PreferenceManager.getInstance().getBooleanOrDefault("RING_AND_VIBRATION", "RING", true));
        // A fresh instance is built rather than the first reused, so its switches are set only
        // from what was stored.
        Activity again = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.ring)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.vibration)).isChecked());
    }
}
