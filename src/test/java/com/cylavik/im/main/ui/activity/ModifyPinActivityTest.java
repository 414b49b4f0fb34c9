/*
 * Drives the PIN change screen through its on-screen keypad. Each test starts from a stored PIN of
 * 123456 with zero errors, then types six-digit entries: the old PIN, a new PIN and its
 * confirmation. The checks read which step's view is visible, the PIN and error count
 * PinVerifyHelper keeps, and whether the screen has finished.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 32 (PIN): changing the PIN on its keypad, ModifyPinActivity + ModifyPinFragment + SetPinAdapter. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPinActivityTest {
    private Activity screen;

    @Before
    public void setUp() {
        ((MainApplication) RuntimeEnvironment.getApplication()).initialization();
        // Reset before the screen is built, since PinVerifyHelper is a shared instance another
        // test may have changed.
        PinVerifyHelper.getInstance().setPinPassword("123456");
        PinVerifyHelper.getInstance().setPinErrorTimes(0);
        screen = Robolectric.buildActivity(ModifyPinActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** Types digits on the keypad: 1-9 sit at positions 0-8 and 0 at position 10. */
    private void type(String digits) {
        GridView keys = screen.findViewById(R.id.gv_keybord);
        for (char c : digits.toCharArray()) {
            // '0' maps to 10 and '1' to '9' to c - '1', so '1' gives 0 and '9' gives 8; position 9
            // is never typed.
            int position = c == '0' ? 10 : c - '1';
            // Each key's view comes from the adapter, and the grid's item-click listener gets the
            // same position and id a real tap would give.
            keys.performItemClick(keys.getAdapter().getView(position, null, keys), position, position);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theOldPinThenTheSameNewPinTwiceSavesIt() {
        type("123456");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.set_new_pwd).getVisibility());
        type("654321");
        type("654321");
        assertEquals("654321", PinVerifyHelper.getInstance().getPinPassword());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongOldPinIsCountedAndKeepsTheFirstStep() {
        type("111111");
        // One wrong old PIN raises the count from 0 to 1 and leaves the stored PIN as it was.
        assertEquals(1, PinVerifyHelper.getInstance().getPinErrorTimes());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.old_pwd).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.set_new_pwd).getVisibility());
        assertEquals("123456", PinVerifyHelper.getInstance().getPinPassword());
    }

    @Test
    public void aMismatchedConfirmationGoesBackToTheNewPinStep() {
        type("123456");
        type("654321");
        type("999999");
        // A confirmation unlike the new PIN returns to the new-PIN step, with the stored PIN
        // unchanged and the screen open.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.set_new_pwd).getVisibility());
        assertEquals("123456", PinVerifyHelper.getInstance().getPinPassword());
        assertFalse(screen.isFinishing());
    }
}
