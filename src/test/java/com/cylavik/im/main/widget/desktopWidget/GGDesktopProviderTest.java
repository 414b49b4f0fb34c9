/*
 * Sends the widget's scan-button broadcast to the home-screen widget provider while no account is
 * signed in. It checks that this opens the login screen as a new task, which an activity started
 * from a receiver's context needs.
 */
package com.cylavik.im.main.widget.desktopWidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GGDesktopProviderTest {

    @Test
    public void widgetButtonWhileLoggedOutOpensLogin() {
        // Sets up the app's started state before the provider reads it.
        StartedData.start();
        Application app = RuntimeEnvironment.getApplication();
        new GGDesktopProvider().onReceive(app, new Intent("btn_click_scan"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Masking keeps only the new-task bit, so any other flags the provider adds do not affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
