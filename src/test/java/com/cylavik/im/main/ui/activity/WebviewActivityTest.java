/*
 * Checks the web containers. A plain URL opened through WebviewActivity.startActivity is loaded by
 * the activity's WebView. A URL with a security-level parameter, passed to
 * HalfWebViewActivity.startActivity, first starts VerifyPinPasswordActivity, and the half-mode
 * page is started from the same host only after the right six-digit PIN. The last test checks that
 * WebViewActivityController no longer holds a page that opened the scanner and was then destroyed.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.utils.WebViewActivityController;
import com.cylavik.im.main.utils.crcode.QRUtil;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Job 37: the H5 container opens a page in the app's web view; a secured page as a half panel after the PIN. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void aPageOpensInTheAppsWebView() {
        UiRun.started();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebviewActivity.startActivity(from, "https://portal.corp.example/#/home", "Home");
        Intent page = shadowOf(from).getNextStartedActivity();
        WebviewActivity screen = UiRun.start(WebviewActivity.class, page);
        // The shadow WebView records the last URL given to it, so the part after # must arrive
        // unchanged.
        assertEquals("https://portal.corp.example/#/home",
                shadowOf((android.webkit.WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aSecuredPageOpensAsAHalfPanelOnlyAfterThePin() {
        UiRun.started();
        // The stored PIN and a zero error count make the six taps below a correct first attempt;
        // the finally block clears the PIN so later tests start without one.
        PinVerifyHelper.getInstance().setPinPassword("123456");
        PinVerifyHelper.getInstance().setPinErrorTimes(0);
        try {
            Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
            HalfWebViewActivity.startActivity(chat, "https://card.corp.example/detail?guaguaSecurityLevel=2", "Card");
            Intent gate = shadowOf(chat).getNextStartedActivity();
            // The secured URL does not open the page directly; the first started intent is the PIN
            // gate.
            assertEquals(VerifyPinPasswordActivity.class.getName(), gate.getComponent().getClassName());
            VerifyPinPasswordActivity pin = UiRun.start(VerifyPinPasswordActivity.class, gate);
            GridView keys = pin.findViewById(R.id.gv_verify_keybord);
            for (int position : new int[]{0, 1, 2, 3, 4, 5}) { // 1 2 3 4 5 6
                keys.performItemClick(keys.getAdapter().getView(position, null, keys), position, position);
            }
            // Drains posted work so that the page start following a full PIN has happened before
            // it is looked for.
            ShadowLooper.idleMainLooper();
            // The half page is started from the original host, chat, not from the PIN screen.
            Intent page = shadowOf(chat).getNextStartedActivity();
            assertEquals(HalfWebViewActivity.class.getName(), page.getComponent().getClassName());
            // half_mode is the extra that asks HalfWebViewActivity for the half-panel form.
            assertTrue(page.getBooleanExtra("half_mode", false));
            assertNotNull(UiRun.start(HalfWebViewActivity.class, page).findViewById(R.id.webview));
        } finally {
            PinVerifyHelper.getInstance().setPinPassword("");
        }
    }

    /** A page that opened the scanner and is then closed is let go once destroyed. */
    @Test
    public void aClosedPageThatScannedIsLetGo() {
        UiRun.started();
        // Granting CAMERA lets the scanner open without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebviewActivity.startActivity(from, "https://portal.corp.example/#/home", "Home");
        ActivityController<WebviewActivity> page = Robolectric.buildActivity(WebviewActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        QRUtil.startScanWithOptions(page.get(), "from_type", 1, 0, 0, null, null); // as the page's scan call opens the scanner
        ShadowLooper.idleMainLooper();
        page.get().finish();
        // Moving the controller through pause, stop and destroy runs the page's full teardown
        // before the check.
        page.pause().stop().destroy();
        // activities is a private field of the controller singleton, so it is read by reflection.
        List<?> held = ReflectionHelpers.getField(WebViewActivityController.getInstance(), "activities");
        assertFalse(held.contains(page.get()));
    }
}
