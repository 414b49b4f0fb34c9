/*
 * Starts the Q&A video flow through the manager singleton from a bare activity, listening through
 * a callback that records error messages and tracking events. The first test leaves a parameter
 * empty. The second supplies everything and answers the gateway's init request from a mock server
 * with an empty quiz. The third drives the permission helper's fragment directly. Each checks that
 * no activity was started, and because the callback is stored in the singleton, every test sets
 * its own before calling start.
 */
package com.torsavex.awesome.finance.aqvideo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorded Q&A video does not start without its parameters: the first missing one is the
 * error the page hears, and the event names it; no recording page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AQVideoRecordManagerTest {

    /**
     * Builds a callback that appends onError messages to errors and track data to events, ignoring
     * success and cancel.
     */
    private static AQVideoV2RecordCallback heard(final List<String> errors, final List<String> events) {
        return new AQVideoV2RecordCallback() {
            @Override
            public void onSuccess(AQVideoRecordModel aqVideoRecordModel) {
            }

            @Override
            public void onError(String message) {
                errors.add(message);
            }

            @Override
            public void onCancel(String message) {
            }

            @Override
            public void track(String data) {
                events.add(data);
            }
        };
    }

    @Test
    public void startStopsAtTheFirstMissingParameter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> errors = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        AQVideoRecordManager.getInstance().setCallback(heard(errors, events));
        // The fifth argument, the upload base URL, is empty while the others are filled in; that
        // is the parameter the error names.
        AQVideoRecordManager.getInstance().start(activity, "token", "apply-1", "https://gw.example",
                "", false, "https://stt.example", "");
        // Runs callbacks posted to the main thread before the lists are read.
        ShadowLooper.idleMainLooper();
        assertEquals("uploadBaseUrl is null", errors.get(errors.size() - 1));
        assertTrue(events.get(events.size() - 1).contains("uploadBaseUrl error"));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void initAsksTheGatewayAsTheWebViewAndAnEmptyQuizStopsTheRecording() throws Exception {
        // One queued response: code 0 with an empty questionList, which the flow must treat as an
        // error.
        okhttp3.mockwebserver.MockWebServer gateway = new okhttp3.mockwebserver.MockWebServer();
        gateway.enqueue(new okhttp3.mockwebserver.MockResponse().setBody("{\"code\":0,\"data\":{\"questionList\":[]}}"));
        gateway.start();
        // as the app's start does (MainApplication.initDeviceInfoManager)
        com.torsavex.awesome.deviceinfo.DeviceInfoManager.getInstance().initialize(
                new com.torsavex.awesome.deviceinfo.DeviceInfoManager.Builder(org.robolectric.RuntimeEnvironment.getApplication()));
        // Camera, microphone and Wi-Fi state are granted, and the music stream is set to its
        // maximum, so that start goes on to the gateway request.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.ACCESS_WIFI_STATE);
        android.media.AudioManager audio = (android.media.AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC), 0);
        // the H5 container hands its web view's user agent to the finance SDK (WebViewWrapperSetup)
        com.torsavex.awesome.finance.sdk.FinSDKManager.setUserAgent("Mozilla/5.0 Cylavik/crm_1.0$;gzBridge/v2;");
        final List<String> errors = new ArrayList<>();
        AQVideoRecordManager.getInstance().setCallback(heard(errors, new ArrayList<>()));
        try {
            AQVideoRecordManager.getInstance().start(activity, "tk-1", "apply-9", gateway.url("/").toString(),
                    "https://up.example", false, "https://stt.example", "");

            // Waits up to 30 s for the init call. takeRequest returns null on timeout, which makes
            // the next line fail.
            okhttp3.mockwebserver.RecordedRequest init = gateway.takeRequest(30, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals("/user/api/v2/init", init.getRequestUrl().encodedPath());
            assertEquals("apply-9", init.getRequestUrl().queryParameter("applyId"));
            assertEquals("tk-1", init.getHeader("token"));
            // the network base signs the query with the common parameters in it
            assertEquals(32, init.getRequestUrl().queryParameter("sign").length());
            // The user agent handed to the finance SDK above must be sent unchanged as a query
            // parameter.
            assertEquals("Mozilla/5.0 Cylavik/crm_1.0$;gzBridge/v2;", init.getRequestUrl().queryParameter("userAgent"));
            UiRun.waitUntil(() -> !errors.isEmpty());
            // The error must carry the "init question error:" prefix, and no page may open.
            assertEquals("init question error:没有可用的题目", errors.get(0));
            assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        } finally {
            gateway.shutdown();
        }
    }

    @Test
    public void anInterruptedPermissionRequestIsNotTakenAsGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        // Asks for the camera through the helper, which adds a tagged fragment to the activity to
        // receive the answer.
        com.torsavex.awesome.finance.aqvideo2.permission.ActivityResultPermissionUtils
                .requestPermissions(activity, android.Manifest.permission.CAMERA)
                .permissions(new com.torsavex.awesome.finance.aqvideo2.permission.Listener.PermissionResultListener() {
                    @Override
                    public void permissionDenied(String permission, boolean isForever) {
                        heard.add("denied");
                    }

                    @Override
                    public void permissionGranted() {
                        heard.add("granted");
                    }
                });
        // the system answers a request it could not finish with empty arrays
        activity.getFragmentManager()
                .findFragmentByTag("com.torsavex.awesome.finance.aqvideo2.ActivityResultPermissionUtils")
                .onRequestPermissionsResult(0x3eb, new String[0], new int[0]);
        // Empty permission and result arrays reach the fragment under the same request code, and
        // the listener must hear neither granted nor denied.
        assertTrue(heard.toString(), heard.isEmpty());
    }
}
