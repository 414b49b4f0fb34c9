/*
 * Calls IUserService.login with three app ids and checks which activity each one starts. Id 117 is
 * given an activity and a params map, id 85 is given no caller, and id 39 must start nothing.
 * Starts made through the page are read from the page's shadow and the others from the
 * application's shadow, so each check looks at the queue that start should land in.
 */
package com.torsavex.beetle.mp.bsl.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cylavik.im.main.ui.activity.LoginActivity;
import com.cylavik.im.main.ui.activity.LoginWorkPhoneActivity;
import com.torsavex.beetle.mp.BeetleRun;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.beetle.mp.etl.developer.SettingDebugActivity;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * Login asked for by an app id: the SSO login for 14/63/117/127/129, the work-phone login for
 * 54/75/85 (from a page: reusing a login on top; from elsewhere: in a new task), none for others.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRoutesTest {

    @Test
    public void eachAppIdGetsItsLoginPage() {
        Application app = BeetleRun.routed();
        IUserService users = Common.getService(IUserService.class);
        // A resumed activity is passed as the caller, so the SSO login is expected to start from
        // this page.
        Activity page = Robolectric.buildActivity(SettingDebugActivity.class).setup().get();

        // The map entry reLogin=true is expected to arrive on the LoginActivity intent as a string
        // extra.
        users.login(117, page, Collections.singletonMap("reLogin", "true"));
        ShadowLooper.idleMainLooper();
        Intent sso = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), sso.getComponent().getClassName());
        // Masking the flags checks that the SINGLE_TOP bit is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, sso.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
        assertEquals("true", sso.getStringExtra("reLogin"));

        // With no caller, the page is started from the application context. Android needs
        // FLAG_ACTIVITY_NEW_TASK for that, which the assertion below checks.
        users.login(85);
        ShadowLooper.idleMainLooper();
        Intent phone = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginWorkPhoneActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, phone.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // The earlier intents were already taken from the queues, so null here means id 39 started
        // nothing new.
        users.login(39);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
