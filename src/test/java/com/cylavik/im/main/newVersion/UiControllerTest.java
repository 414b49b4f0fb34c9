/*
 * Exercises UiController's route handling against a bare Robolectric Activity and reads back which
 * screen was started. The named routes guagua_fwt and dynamicPassword open their own activities.
 * approvalDetail goes through the page table and carries identify and id in a bundle extra.
 * guagua_email with nothing stored opens the mail login. An unknown route returns false and starts
 * nothing.
 */
package com.cylavik.im.main.newVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cylavik.im.main.newVersion.activity.approval.ApprovalDetailActivity;
import com.cylavik.im.main.ui.activity.DynamicPasswordActivity;
import com.cylavik.im.main.ui.activity.MailLoginActivity;
import com.cylavik.im.main.ui.activity.NewStaffServiceActivity;

import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiControllerTest {

    @Before
    public void preferencesAsTheAppStartsThem() {
        // Preferences are initialised on the fresh Robolectric application of each test, so the
        // mail route finds no stored session or token.
        PreferenceManager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and an empty
     * queue of started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String nextScreen() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, which the unknown-route test relies on.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void namedRouteOpensItsScreen() {
        // The last two arguments are an empty id and 0; only the approvalDetail case checks what
        // becomes of the id.
        assertTrue(UiController.handleRoute(activity, "guagua_fwt", "", 0));
        assertEquals(NewStaffServiceActivity.class.getName(), nextScreen());
    }

    @Test
    public void dynamicPasswordRouteOpensItsScreen() {
        assertTrue(UiController.handleRoute(activity, "dynamicPassword", "", 0));
        assertEquals(DynamicPasswordActivity.class.getName(), nextScreen());
    }

    @Test
    public void mailWithoutSessionOrTokenAsksForTheMailLogin() {
        assertTrue(UiController.handleRouteDefault(activity, "guagua_email"));
        assertEquals(MailLoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void otherRoutesGoThroughThePageTableWithIdentifyAndId() {
        assertTrue(UiController.handleRoute(activity, "approvalDetail", "42", 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApprovalDetailActivity.class.getName(), started.getComponent().getClassName());
        // The started screen receives the route name as identify and the second argument as id,
        // both inside the bundle extra.
        Bundle bundle = started.getBundleExtra("bundle");
        assertEquals("approvalDetail", bundle.getString("identify"));
        assertEquals("42", bundle.getString("id"));
    }

    @Test
    public void unknownRouteOpensNothing() {
        assertFalse(UiController.handleRoute(activity, "no_such_page", "", 0));
        assertNull(nextScreen());
    }
}
