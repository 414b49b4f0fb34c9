/*
 * Follows a logged-in account from SplashActivity into MainActivity. Each test starts the splash
 * with some intent, advances the main looper ten seconds to let delayed steps run, and reads what
 * the splash started. The cases are a plain launch, the gate QR shortcut whose cancelled result
 * still leads to the hub, and outside links to the web view. A router link passed as an extra must
 * not reach the hub. The last test starts the hub directly, without the splash's preload, and
 * expects it to hand back to the splash.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.ui.UiRun;
import com.torsavex.beetle.mp.bsal.api.IRouterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Jobs 1-2: the splash of a logged-in account leads to the main hub, which needs the preloaded data. */
@RunWith(RobolectricTestRunner.class)
public class SplashMainTest {

    @Test
    public void aLoggedInAccountGoesFromSplashToTheMainHub() {
        UiRun.agreedAndLoggedIn();
        SplashActivity splash = UiRun.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Advances the main looper's clock by ten seconds so that delayed work posted by the
        // splash runs before the next start is read.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash starts the hub only after the preload has finished.
        assertTrue(MainApplication.getInstance().isPreloadDataDone());

        MainActivity main = UiRun.start(MainActivity.class, next);
        assertTrue(!main.isFinishing());
        // A hub that stays open and has fragments shows it accepted the preloaded data.
        assertTrue(!main.getSupportFragmentManager().getFragments().isEmpty());
    }

    /** The desktop widget's gate QR shortcut opens the gate code over the splash, and coming back leads to the main hub. */
    @Test
    public void theGateShortcutReturnsToTheMainHub() {
        UiRun.agreedAndLoggedIn();
        SplashActivity splash = UiRun.start(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("guagua://mainpage/shortcut?target=GateQrcodeActivity")));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent gate = shadowOf(splash).getNextStartedActivity();
        assertEquals(GateQrcodeActivity.class.getName(), gate.getComponent().getClassName());
        assertFalse(splash.isFinishing()); // it waits for the gate page's result

        // Hands the splash a cancelled result for the gate page, as if the user backed out of it.
        shadowOf(splash).receiveResult(gate, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** A link from outside opens its page in the app's web view only when the page is the company's own. */
    @Test
    public void anOutsideLinkOpensOnlyTheCompanysPages() {
        UiRun.agreedAndLoggedIn();
        // One link is expected to open the app's web view and the other to start no web view at
        // all.
        assertEquals(WebviewActivity.class.getName(), openedFromLink("https://m.brand.example/news").getComponent().getClassName());
        assertNull(openedFromLink("https://login.other.test/"));
    }

    /** The router's link that a push hands the main hub is the app's own: an outside caller's is not passed on. */
    @Test
    public void anOutsideRouterLinkDoesNotReachTheMainHub() {
        UiRun.agreedAndLoggedIn();
        SplashActivity splash = UiRun.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .putExtra(ARouter.RAW_URI, IRouterService.SCHEME_ROUTER_SERVICE_HOST + "/app/openWebview?url=https%3A%2F%2Flogin.other.test%2F"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The hub is still started, but without the router link in its intent.
        assertNull(next.getStringExtra(ARouter.RAW_URI));
    }

    /**
     * Walks splash to hub for a link and drains the hub's started intents. It returns the first
     * one that targets WebviewActivity, or null if none does.
     */
    private static Intent openedFromLink(String url) {
        SplashActivity splash = UiRun.start(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("guagua://mainpage/openWebview?url=" + Uri.encode(url))));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        MainActivity main = UiRun.start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Intents without a component are skipped; the loop ends when the shadow has no more
        // started intents.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            if (next.getComponent() != null && WebviewActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void theMainHubWithoutPreloadedDataRestartsTheSplash() {
        Application app = UiRun.agreedAndLoggedIn();
        // Started directly, so the splash's preload never ran; the hub is expected to finish and
        // start the splash again.
        MainActivity main = UiRun.start(MainActivity.class, new Intent(app, MainActivity.class));
        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
