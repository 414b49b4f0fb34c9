package com.cylavik.im.main.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;

import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Floating-ball setting: the box shows the stored state and a tap turns the ball on or off. */
@RunWith(RobolectricTestRunner.class)
public class FBSettingActivityTest {

    /** The user has agreed to the privacy terms, as on the splash screen: the app is initialized. */
    @Before
    public void agreed() {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
    }

    @Test
    public void checkBoxShowsAndTogglesTheFloatingBall() {
        View ball = new View(MainApplication.getInstance());
        FloatingBallManager.getInstance().bindBallView(ball); // the home tab binds its ball first
        FBSettingActivity activity = Robolectric.buildActivity(FBSettingActivity.class).setup().get();
        CheckBox box = activity.findViewById(R.id.home_floating_ball);
        assertTrue(box.isChecked()); // the ball is on until turned off
        box.performClick();
        assertFalse(FloatingBallManager.getInstance().isBallEnabled());
        assertEquals(View.GONE, ball.getVisibility());

        FBSettingActivity again = Robolectric.buildActivity(FBSettingActivity.class).setup().get();
        CheckBox shown = again.findViewById(R.id.home_floating_ball);
        assertFalse(shown.isChecked());
        shown.performClick();
        assertTrue(FloatingBallManager.getInstance().isBallEnabled());
        assertEquals(View.VISIBLE, ball.getVisibility());
    }
}
