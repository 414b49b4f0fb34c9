/*
 * Starts LoginWeb through gotoWebview, builds the activity from the intent that was started, and
 * checks through the WebView shadow that the given address was loaded. It then calls the page's
 * WebViewClient directly with an SSL error and a self-signed certificate. The handler must be
 * cancelled and never told to proceed.
 */
package com.cylavik.im.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSslErrorHandler;

/**
 * The login web page: gotoWebview opens it on the given address, and an SSL error on a page whose
 * certificate is not the pinned one cancels the load.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWebTest {

    @Test
    public void opensUrlAndCancelsOnUnpinnedCertificate() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A loopback address is used because under Robolectric nothing is fetched; the WebView
        // shadow only records the URL.
        LoginWeb.gotoWebview(caller, "https://127.0.0.1/agreement.html");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        LoginWeb page = Robolectric.buildActivity(LoginWeb.class, intent).setup().get();

        WebView web = page.findViewById(R.id.login_sdk_web);
        assertEquals("https://127.0.0.1/agreement.html", shadowOf(web).getLastLoadedUrl());

        // SslErrorHandler has no public constructor, so Robolectric makes the instance, and its
        // shadow records calls to cancel and proceed.
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        // Issued to and by names that match no pinned certificate, valid from the epoch until now.
        SslCertificate cert = new SslCertificate("127.0.0.1", "self", new Date(0), new Date());
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler,
                new SslError(SslError.SSL_UNTRUSTED, cert, "https://127.0.0.1/agreement.html"));
        ShadowSslErrorHandler shadow = Shadow.extract(handler);
        assertTrue(shadow.wasCancelCalled());
        assertFalse(shadow.wasProceedCalled());
    }
}
