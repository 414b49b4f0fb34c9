/*
 * Runs one app start against a local MockWebServer standing in for the config center. A canned
 * reply is queued and the ConfigService singleton's HTTP client is redirected to that server. The
 * test checks the query parameters of the request the start sends, then waits for
 * ConfigServiceUtils to hold the parsed version-update config and reads its two fields. It then
 * opens MainActivity and calls checkUpgrade(true). Every activity start the shadow application
 * records is gathered until one of them targets GuideActivity.
 */
package com.cylavik.im.main.model.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.model.config.bean.VersionUpdate;
import com.cylavik.im.main.newVersion.activity.guide.GuideActivity;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.ui.UiRun;
import com.torsavex.crm.tech.config.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's start asks the config center for its version-update config (app id 39), which the
 * upgrade check then reads: the config's new-version guide opens once the check is done.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigServiceUtilsTest {

    /** The config center's host is this machine's server, as a hosts file would point it. */
    private static void onThisMachine(MockWebServer server) throws ReflectiveOperationException {
        // Reflection swaps the singleton's private mClient for a copy with one added interceptor,
        // which keeps each request's path and query but replaces scheme, host and port with the
        // mock server's. It has to run before the app starts, or the start's request would go out
        // on the old client.
        Field field = ConfigService.class.getDeclaredField("mClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(ConfigService.getInstance());
        field.set(ConfigService.getInstance(), client.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(server.getHostName()).port(server.getPort()).build())
                .build())).build());
    }

    @Test
    public void theStartFetchesTheVersionUpdateConfig() throws Exception {
        MockWebServer center = new MockWebServer();
        // The outer JSON's content value is itself JSON text, escaped once more, and it carries
        // guideShownVersion and guideUrl; the assertions below expect both values after parsing.
        center.enqueue(new MockResponse().setBody("{\"content\":\"{\\\"guideShownVersion\\\":\\\"2.1.4.0\\\","
                + "\\\"guideUrl\\\":\\\"https://m.example/guide.png\\\"}\"}"));
        center.start();
        try {
            onThisMachine(center);
            Application app = UiRun.started();
            // takeRequest returns the first request the server received, waiting up to 30 seconds
            // for it.
            RecordedRequest asked = center.takeRequest(30, TimeUnit.SECONDS);
            assertEquals("39", asked.getRequestUrl().queryParameter("appId"));
            assertEquals("app_version_update", asked.getRequestUrl().queryParameter("configType"));

            // The config is stored some time after the request is answered, so the test polls for
            // a non-null value before casting and reading it.
            ApiServer.until(() -> ConfigServiceUtils.getInstance().getVersionUpdateConfig("app_version_update") != null);
            VersionUpdate config = (VersionUpdate) ConfigServiceUtils.getInstance().getVersionUpdateConfig("app_version_update");
            assertEquals("2.1.4.0", config.getGuideShownVersion());
            assertEquals("https://m.example/guide.png", config.getGuideUrl());

            // the upgrade server can't be reached here: the check fails, and the guide opens
            UiRun.start(MainActivity.class, new Intent(app, MainActivity.class)).checkUpgrade(true);
            List<Intent> started = new ArrayList<>();
            ApiServer.until(() -> {
                // getNextStartedActivity removes each intent it returns, so every poll drains the
                // queue into started; without this list, an intent taken in an earlier poll would
                // be lost to later checks.
                for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                    started.add(next);
                }
                // getComponent can be null for an intent without an explicit target, so it is
                // checked before its class name is compared.
                return started.stream().anyMatch(next -> next.getComponent() != null
                        && GuideActivity.class.getName().equals(next.getComponent().getClassName()));
            });
        } finally {
            center.shutdown();
        }
    }
}
