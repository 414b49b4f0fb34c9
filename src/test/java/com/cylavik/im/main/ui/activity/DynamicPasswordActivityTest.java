/*
 * Checks the one-time password screen with a cached encryption factor that never expires. The
 * screen is started through its static starter and built from the recorded intent. Its countdown
 * starts at 30, and it is driven by a TestScheduler that replaces RxJava's computation scheduler.
 * A tap on the copy area puts a six-digit code on the clipboard. tearDown resets RxJavaPlugins, so
 * the replaced scheduler does not carry into later tests.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.model.remote.bean.EncryptionFactor;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 34: the one-time password screen. */
@RunWith(RobolectricTestRunner.class)
public class DynamicPasswordActivityTest {
    private MainApplication app;

    @Before
    public void setUp() throws Exception {
        UserInfoActivityTest.rearmButterKnifeClicks();
        app = (MainApplication) RuntimeEnvironment.getApplication();
        app.initialization();
        // The location and phone-state permissions are granted before the screen is built; the
        // countdown check below relies on them already being held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void aValidCachedFactorGivesACodeThatCopies() {
        // The key and the 0 beside it are fixed test values. The largest long as the validity
        // period keeps any expiry comparison from failing.
        EncryptionFactor factor = new EncryptionFactor("secret-key", 0);
        factor.setValidityPeriod(Long.MAX_VALUE); // never expires
        BusinessCacheUtils.getInstance().setEncryptionFactor(factor);
        // the countdown ticks on this clock, not the real one
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler gets this one TestScheduler, so time moves
        // only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);

        // The starter only records the intent on the application. The next line builds the screen
        // from that recorded intent and takes it through setup.
        DynamicPasswordActivity.startActivity(app, true); // as the desktop widget starts it
        Activity screen = Robolectric.buildActivity(DynamicPasswordActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        // the permissions are held, so the code is made at once and the countdown starts
        TextView countdown = screen.findViewById(R.id.update_tv);
        assertEquals("30", countdown.getText().toString());
        // Ten seconds on the test clock move the countdown from 30 to 20. The looper is idled so
        // the text update reaches the view before the check.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("20", countdown.getText().toString());
        // While the code is shown, the centre text stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.center_tv).getVisibility());
        screen.findViewById(R.id.copy_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Only the code's form is checked: exactly six digits.
        assertTrue(code, code.matches("\\d{6}"));
    }
}
