/*
 * Opens a push message through PushController twice and follows the intents it causes. The first
 * push starts the main screen, which is then created from that intent. The second push reaches the
 * already-built main screen through newIntent. Each time, the main screen must in turn start
 * H5ContainerActivity with the push's url as its "url" extra. The started helper drains the
 * application's queue of started intents until it meets the wanted class, so starts of other
 * screens in between don't disturb the checks.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cylavik.im.main.ui.UiRun;
import com.torsavex.beetle.mp.BeetleRun;
import com.torsavex.beetle.mp.brl.hybrid.H5ContainerActivity;
import com.torsavex.beetle.mp.bsl.push.PushController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A push opened with the app in the back goes to the main page as a router link; the main page
 * hands it on to the router, when it is created and when it is already open.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPushLinkTest {

    /**
     * Pops started intents one by one, dropping each that names another class, and fails once the
     * queue is empty; dropped intents are gone for later calls.
     */
    private static Intent started(Application app, Class<?> type) {
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    private static void push(Application app, String url) {
        // The payload is built by string concatenation, so the url must hold no quote or
        // backslash. The idle runs the main-thread work the open posted before the caller looks
        // for started intents.
        PushController.openPushMessage(app, "{\"action\":\"openWebview\",\"params\":{\"url\":\"" + url + "\"}}", "News", "A new post");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theMainPageOpensThePushsPage() {
        Application app = BeetleRun.routed();
        UiRun.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Ten seconds of looper time lets whatever the splash posts in that span run before the
        // first push.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        push(app, "https://m.company.example/#/news?id=9");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started(app, MainActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("https://m.company.example/#/news?id=9", started(app, H5ContainerActivity.class).getStringExtra("url"));

        push(app, "https://m.company.example/#/news?id=10");
        // newIntent delivers to the live controller instead of building a second MainActivity, the
        // path an already open main page takes.
        main.newIntent(started(app, MainActivity.class));
        ShadowLooper.idleMainLooper();
        assertEquals("https://m.company.example/#/news?id=10", started(app, H5ContainerActivity.class).getStringExtra("url"));
    }
}
