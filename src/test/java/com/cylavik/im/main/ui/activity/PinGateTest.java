/*
 * Tests the PIN gate that PinVerifyHelper runs for a screen asking for the PIN. Each test sets or
 * clears the helper's stored PIN and calls startPinFlow from a bare host activity. It checks which
 * screen the gate starts, then drives that screen by clicking keypad items and reads back what the
 * listener reported. The listener appends "ok" or "fail" to one list, so comparing the whole list
 * also proves that exactly one callback fired. The helper is a shared singleton, so setUp zeroes
 * its error count and noPin clears the PIN after each test.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.main.utils.pin.PinVerifyResultListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Job 32 (PIN gate): a first PIN is set by typing it twice; the gate lets the right PIN through and counts wrong ones. */
@RunWith(RobolectricTestRunner.class)
public class PinGateTest {

    /**
     * Outcomes in the order the listener reported them. JUnit makes a new test instance per test,
     * so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * A plain host activity that stands in for the screen asking for the PIN; the gate's next
     * activity is read from its shadow.
     */
    private Activity approvals;

    @Before
    public void setUp() {
        UiRun.started();
        // Starting from zero lets the wrong-PIN test expect exactly 1 after a single miss.
        PinVerifyHelper.getInstance().setPinErrorTimes(0);
        approvals = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void noPin() {
        // An empty PIN is the state in which the gate starts PinSettingsActivity instead of
        // VerifyPinPasswordActivity, as the first test shows.
        PinVerifyHelper.getInstance().setPinPassword("");
    }

    /** As a screen behind the PIN (e.g. approvals) asks for it. */
    private <T extends Activity> T gate(Class<T> expected) {
        PinVerifyHelper.getInstance().startPinFlow(approvals, null, new PinVerifyResultListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFail() {
                results.add("fail");
            }
        });
        // Robolectric records started activities instead of launching them. The gate's choice is
        // read from the host's shadow, checked, and then launched by hand through UiRun.start.
        Intent next = shadowOf(approvals).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return UiRun.start(expected, next);
    }

    /** Types digits: 1-9 sit at keypad positions 0-8 and 0 at position 10. */
    private static void type(Activity screen, int keypad, String digits) {
        GridView keys = screen.findViewById(keypad);
        for (char c : digits.toCharArray()) {
            // The key position is the digit minus '1', with '0' sent to 10, so "135790" clicks
            // positions 0, 2, 4, 6, 8 and 10. Position 9 is never clicked.
            int position = c == '0' ? 10 : c - '1';
            keys.performItemClick(keys.getAdapter().getView(position, null, keys), position, position);
        }
        // Runs whatever the clicks posted to the main looper before the caller asserts on the
        // result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFirstPinIsTypedTwiceThenSaved() {
        PinVerifyHelper.getInstance().setPinPassword("");
        Activity set = gate(PinSettingsActivity.class);
        type(set, R.id.gv_keybord, "135790");
        // The first entry only moves the page on to the confirmation; nothing is saved and the
        // page stays open.
        assertFalse(set.isFinishing());
        type(set, R.id.gv_keybord, "135790");
        assertEquals("135790", PinVerifyHelper.getInstance().getPinPassword());
        assertTrue(set.isFinishing());
        assertEquals("[ok]", results.toString());
    }

    @Test
    public void theGateCountsAWrongPinAndLetsTheRightOneThrough() {
        PinVerifyHelper.getInstance().setPinPassword("123456");
        Activity verify = gate(VerifyPinPasswordActivity.class);
        // One wrong PIN raises the error count to 1 and shows the error line formatted with 2.
        type(verify, R.id.gv_verify_keybord, "111111");
        assertEquals(1, PinVerifyHelper.getInstance().getPinErrorTimes());
        TextView error = verify.findViewById(R.id.tv_error_msg);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(String.format(verify.getString(R.string.error_password_can_input), 2), error.getText().toString());
        assertFalse(verify.isFinishing());

        type(verify, R.id.gv_verify_keybord, "123456");
        // The right PIN resets the error count to 0, closes the page and reports success once.
        assertEquals(0, PinVerifyHelper.getInstance().getPinErrorTimes());
        assertTrue(verify.isFinishing());
        assertEquals("[ok]", results.toString());
    }

    @Test
    public void leavingTheGateTellsTheWaitingScreenNo() {
        PinVerifyHelper.getInstance().setPinPassword("123456");
        Activity verify = gate(VerifyPinPasswordActivity.class);
        // Leaving through the back icon closes the page and reports a failure instead of a
        // success.
        UiRun.click(verify.findViewById(R.id.back_iv));
        assertTrue(verify.isFinishing());
        assertEquals("[fail]", results.toString());
    }
}
