/*
 * Tests CaptchaActivity as a caller opens it through CaptchaActivity.open. The intent the caller
 * started is replayed into a fresh activity, the web view's client is called by hand, and the
 * result the page sets when it finishes is read through its shadow. DEFAULT_OPEN is a static field
 * shared by every test in the process, so tearDown puts back its default after each test.
 */
package com.torsavex.awesome.personmachine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.torsavex.awesome.personmachine.R;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The captcha page as a caller opens it for a result: its URL loads in the web view, the page's data comes back. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaActivityTest {

    @After
    public void tearDown() {
        // open(Activity, ...) leaves the process-wide flag off
        CaptchaActivity.DEFAULT_OPEN = true;
    }

    @Test
    public void thePageLoadsAndItsDataIsTheResult() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // open only starts an activity from the caller, so the shadow below can pick up that
        // intent; the arguments are passed as they stand.
        CaptchaActivity.open(caller, "tok", "slide", "https://captcha.example/page", 7);
        Intent started = shadowOf(caller).getNextStartedActivity();
        // Building the page from the started intent gives it the same extras it would get on a
        // device.
        CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, started).setup().get();

        WebView web = captcha.findViewById(R.id.captchaDialogWebView);
        assertEquals("https://captcha.example/page", shadowOf(web).getLastLoadedUrl());
        View root = captcha.getWindow().getDecorView();
        // Gives the window a real size of 1000 by 1800 pixels before the page-finished callback
        // changes what is visible.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 1800);

        // No page really loads here, so the client is fetched from the shadow and told directly
        // that the page has finished.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://captcha.example/page");
        assertEquals(View.GONE, captcha.findViewById(R.id.captchaDialogLoadingView).getVisibility());
        assertEquals(View.VISIBLE, captcha.findViewById(R.id.captchaDialogWebViewLayout).getVisibility());

        // Called as the page's script would call it; the JSON must come back unchanged under the
        // "result" extra, with RESULT_OK, and the page must be finishing.
        captcha.getCaptchaData("{\"ticket\":\"t1\"}");
        ShadowActivity shadow = shadowOf(captcha);
        assertTrue(captcha.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("{\"ticket\":\"t1\"}", shadow.getResultIntent().getStringExtra("result"));
    }

    /** A failed image or script on the page leaves the captcha open; only the page itself failing closes it. */
    @Test
    public void aFailedSubresourceKeepsThePageOpen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CaptchaActivity.open(caller, "tok", "slide", "https://captcha.example/page", 7);
        Intent started = shadowOf(caller).getNextStartedActivity();
        CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, started).setup().get();
        WebView web = captcha.findViewById(R.id.captchaDialogWebView);

        // The request is a stub with isForMainFrame false, which stands for an image on the page;
        // the error argument is null.
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("https://captcha.example/logo.png"); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, null);

        assertFalse(captcha.isFinishing());
    }
}
