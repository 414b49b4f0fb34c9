package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 32 (PIN): setting a PIN on its page at a phone's size, a finger on the keys, as Account security opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PinSettingsActivityTest {

    private Activity page;

    /** A finger on each digit's key, found by its word on the pad. */
    private void type(String digits) {
        GridView keys = page.findViewById(R.id.gv_keybord);
        for (char digit : digits.toCharArray()) {
            View key = null;
            for (int i = 0; i < keys.getChildCount(); i++) {
                TextView word = keys.getChildAt(i).findViewById(R.id.btn_keys);
                if (word.getText().toString().equals(String.valueOf(digit))) {
                    key = keys.getChildAt(i);
                }
            }
            UiRun.tap(key);
            // the pad takes a tap once its key has shown as pressed
            ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
        }
        // the slide from one entry to the other
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Whether the view stands whole on the screen. */
    private static boolean onScreen(View view) {
        Rect seen = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen)
                && seen.height() == view.getHeight() && seen.width() == view.getWidth();
    }

    @Test
    public void aPinIsTypedTwiceWithAFingerAndASecondEntryThatDiffersIsRefused() {
        UiRun.agreedAndLoggedIn();
        PinVerifyHelper.getInstance().setPinPassword("");
        Activity security = Robolectric.buildActivity(Activity.class).setup().get();
        PinVerifyHelper.getInstance().openPinSettings(security, null, null);
        page = UiRun.start(PinSettingsActivity.class, shadowOf(security).getNextStartedActivity());

        View first = page.findViewById(R.id.set_pwd);
        View second = page.findViewById(R.id.verify_pwd);
        assertTrue(onScreen(first.findViewById(R.id.llyt_input)));
        type("135790");
        assertTrue(onScreen(second.findViewById(R.id.input_password_tv)));

        type("135791");
        TextView error = first.findViewById(R.id.tv_error_tips);
        assertTrue(onScreen(error));
        assertEquals(page.getString(R.string.error_password), error.getText().toString());
        assertEquals("", PinVerifyHelper.getInstance().getPinPassword());
        assertFalse(page.isFinishing());

        type("135790");
        type("135790");
        assertEquals("135790", PinVerifyHelper.getInstance().getPinPassword());
        assertTrue(page.isFinishing());
    }
}
