/*
 * Robolectric tests for the kick-out screen, built with Robolectric.buildActivity rather than
 * UiRun. kickOut initialises the preferences and account helpers, calls LogoutActivity.start,
 * checks the launched intent and builds the screen from it. The tests then check which notice each
 * code yields and that OK starts the login screen.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.main.R;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {

    private static LogoutActivity kickOut(int code, String reason) {
        Application app = RuntimeEnvironment.getApplication();
        // what MainApplication.initialization sets up once the user has agreed to the privacy terms
        PreferenceManager.init(app);
        // Both helpers are initialised before start, in that order.
        AccountHelper.init(app);
        // start launches from the application, so the intent is read from the application's
        // shadow.
        LogoutActivity.start(code, reason);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // setup runs create, start, resume and visible; idling the main looper afterwards runs any
        // work posted during setup before the views are read.
        LogoutActivity screen = Robolectric.buildActivity(LogoutActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void aKickOutShowsTheServersReasonAndOkLeadsToLogin() {
        // With code 2010004 the server's reason is shown verbatim.
        LogoutActivity screen = kickOut(2010004, "signed in on another phone");
        TextView tips = screen.findViewById(R.id.tv_tips);
        assertEquals("signed in on another phone", tips.getText().toString());

        // The click is followed by idling, so whatever the click posts has run before the started
        // activity is read.
        screen.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anExpiredTokenShowsItsOwnNoticeNotTheServersText() {
        // Code 10 replaces the passed reason with the token-expired string, so "ignored" must not
        // appear.
        LogoutActivity screen = kickOut(10, "ignored");
        TextView tips = screen.findViewById(R.id.tv_tips);
        assertEquals(screen.getString(R.string.token_expire_please_login_again), tips.getText().toString());
    }
}
