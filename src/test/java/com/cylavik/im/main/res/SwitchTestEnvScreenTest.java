/*
 * Builds the test-environment activity through Robolectric's full lifecycle and checks its layout.
 * The environment label reads A, and a click on the B button is handled and finishes the screen.
 */
package com.cylavik.im.main.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.SwitchTestEnvActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The test-environment screen, started from the manifest, finds its views in its layout. */
@RunWith(RobolectricTestRunner.class)
public class SwitchTestEnvScreenTest {
    @Test
    public void showsTheEnvironmentAndFinishesOnAChoice() {
        SwitchTestEnvActivity activity = Robolectric.buildActivity(SwitchTestEnvActivity.class).setup().get();

        assertEquals("A", ((TextView) activity.findViewById(R.id.tv_env)).getText().toString());
        // performClick returns true only when a click listener is set, so this fails if the button
        // has none.
        assertTrue(activity.findViewById(R.id.btn_env_b).performClick());
        assertTrue(activity.isFinishing());
    }
}
