/*
 * Checks the mail login screen against a stored last account. After the app is initialized, the
 * test writes an account into the preference store, lets a plain host activity call
 * startMailLoginActivity, and builds the login screen from the intent that call started, so the
 * screen gets the same extras and flags a real launch gives it. A tap on the login button with the
 * password still empty must raise the empty-field toast, start nothing and leave the screen open.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 38 (mail login): the last login account is filled in; no password, no request. */
@RunWith(RobolectricTestRunner.class)
public class MailLoginActivityTest {

    @Test
    public void theSavedAccountIsFilledInAndAnEmptyPasswordIsRefused() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.initialization();
        PreferenceManager.getInstance().putString("config_file", "login_account", "zhang.san");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MailLoginActivity.startMailLoginActivity(host, "Mail");
        // getNextStartedActivity pops the intent startMailLoginActivity queued on the host;
        // building from it keeps whatever the launcher put on that intent.
        Activity login = Robolectric.buildActivity(MailLoginActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("zhang.san", ((EditText) login.findViewById(R.id.email_edit)).getText().toString());

        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.account_or_password_empty_notice), ShadowToast.getTextOfLatestToast());
        // Null means the click queued no activity start, so a refused login opens no next screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
