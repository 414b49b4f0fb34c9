/*
 * Robolectric tests for the login-related screens, each started through UiRun on an app prepared
 * by UiRun.agreedAndLoggedIn. They check which activity a button starts and with which extras, and
 * what result a cancelled screen returns. They also check that a kick-out's notice and OK button
 * lead back to login, keeping the caller's extras when the kick-out came from authorisation.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Jobs 3-7: login, app authorisation, QR SSO confirm, web-session screen, kick-out. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private Application app;

    @Before
    public void setUp() {
        // Each test gets a freshly prepared app before it runs.
        app = UiRun.agreedAndLoggedIn();
    }

    @Test
    public void theLoginScreenOpensThePasswordResetPageWithoutLogin() {
        LoginActivity login = UiRun.start(LoginActivity.class, new Intent(app, LoginActivity.class));
        assertNotNull(login.findViewById(R.id.ed_account));
        // onClick is called directly with the reset view; only the started activity's class is
        // checked.
        login.onClick(login.findViewById(R.id.reset_password));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A picture-code step after one that asked for an SMS code hides the SMS field, so login asks no SMS code. */
    @Test
    public void aPictureCodeStepAfterAnSmsStepHidesTheSmsField() {
        LoginActivity login = UiRun.start(LoginActivity.class, new Intent(app, LoginActivity.class));
        // The call order is the case under test: the second code comes after the first, and only
        // the final visibility of ll_sms_code is checked.
        login.showCaptcha(100009);
        login.showCaptcha(100003);
        assertEquals(View.GONE, login.findViewById(R.id.ll_sms_code).getVisibility());
    }

    @Test
    public void aKickOutShowsItsReasonAndOkLeadsToLogin() {
        // start takes no context and launches from the application, and a start outside an
        // activity needs FLAG_ACTIVITY_NEW_TASK, which the next line checks.
        LogoutActivity.start(10, "expired");
        Intent kick = shadowOf(app).getNextStartedActivity();
        assertTrue((kick.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        LogoutActivity logout = UiRun.start(LogoutActivity.class, kick);
        // Code 10 shows the app's own token-expired string, not the passed reason "expired".
        assertEquals(app.getString(R.string.token_expire_please_login_again),
                ((TextView) logout.findViewById(R.id.tv_tips)).getText().toString());

        UiRun.click(logout.findViewById(R.id.btn_ok));
        Intent next = shadowOf(logout).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A plain kick-out leaves FROM_AUTH unset, so getStringExtra returns null.
        assertEquals(null, next.getStringExtra("FROM_AUTH"));
    }

    @Test
    public void aKickOutDuringAuthorisationKeepsTheCallerForTheNextLogin() {
        // startByAuth returns the intent rather than starting it, so it goes straight to
        // UiRun.start carrying the caller package and app id 7.
        Intent kick = LogoutActivity.startByAuth(2010004, "com.caller.app", 7, "server says no");
        LogoutActivity logout = UiRun.start(LogoutActivity.class, kick);
        // With code 2010004 the server's text is shown as given.
        assertEquals("server says no", ((TextView) logout.findViewById(R.id.tv_tips)).getText().toString());
        UiRun.click(logout.findViewById(R.id.btn_ok));
        Intent next = shadowOf(logout).getNextStartedActivity();
        // OK forwards FROM_AUTH, the caller as authType and the app id as app_id_key; the -1
        // default makes a lost id fail.
        assertEquals("FROM_AUTH", next.getStringExtra("FROM_AUTH"));
        assertEquals("com.caller.app", next.getStringExtra("authType"));
        assertEquals(7, next.getIntExtra("app_id_key", -1));
    }

    @Test
    public void cancellingAnAuthorisationGivesTheCallerNoToken() {
        // Only the app id is passed in.
        Intent intent = new Intent(app, AuthActivity.class).putExtra("app_id_key", 7);
        AuthActivity auth = UiRun.start(AuthActivity.class, intent);
        assertFalse(auth.isFinishing());
        UiRun.click(auth.findViewById(R.id.cancel));
        assertTrue(auth.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
        // RESULT_CANCELED with no result intent means the caller receives no token data.
        assertEquals(null, shadowOf(auth).getResultIntent());
    }

    @Test
    public void cancellingAQrLoginClosesTheConfirmScreen() {
        Intent intent = new Intent(app, SsoLoginActivity.class).putExtra("sso_code", "abc");
        SsoLoginActivity sso = UiRun.start(SsoLoginActivity.class, intent);
        assertFalse(sso.isFinishing());
        UiRun.click(sso.findViewById(R.id.sso_login_cancel));
        assertTrue(sso.isFinishing());
    }

    @Test
    public void closingTheWebSessionScreenLeavesTheSessionAlone() {
        WebLoginActivity web = UiRun.start(WebLoginActivity.class, new Intent(app, WebLoginActivity.class));
        UiRun.click(web.findViewById(R.id.tv_exit_web_guagua));
        // Advances the main looper one second, so any delayed work from the exit click runs before
        // checking that the screen is still open.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(web.isFinishing());
        // Only tv_close finishes the screen.
        UiRun.click(web.findViewById(R.id.tv_close));
        assertTrue(web.isFinishing());
    }
}
