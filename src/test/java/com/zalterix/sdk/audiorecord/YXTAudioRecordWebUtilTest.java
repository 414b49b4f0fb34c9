/*
 * Drives YXTAudioRecordWebUtil through the JavaScript interface it adds to a WebView under the
 * name "android". It checks the javascript: URLs it loads back into the page. A start without
 * microphone permission must request RECORD_AUDIO and count one onRequestPermissionBefore; a later
 * denial must load yxtMicrophonePermission(2). A stop with nothing recording must load
 * yxtAudioRecordError with code 1. A one-second recording started after a grant must end with
 * yxtEndAudioRecord.
 */
package com.zalterix.sdk.audiorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class YXTAudioRecordWebUtilTest {

    @Test
    public void startWithoutMicPermissionAsksForItAndTellsThePageTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        // A one-element array lets the anonymous callback change a counter that is captured as an
        // effectively final variable.
        final int[] before = {0};
        YXTAudioRecordWebUtil util = new YXTAudioRecordWebUtil();
        util.registerWithWebView(activity, webView);
        util.registerAudioRecordCallback(new YXTAudioRecordCallback() {
            @Override public void onRequestPermissionBefore() { before[0]++; }
            @Override public void onRequestPermissionResult() { }
        });

        // The shadow returns the object the util added under "android", the same one page script
        // would call.
        YXTAudioRecordJSInterface js = (YXTAudioRecordJSInterface) shadowOf(webView).getJavascriptInterface("android");
        js.yxtStartAudioRecord("{\"duration\":5}");
        assertEquals(1, before[0]);
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The permission result is handed straight to the util rather than arriving through the
        // activity, here a denial for the single permission.
        util.audioPermissionResult(35, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The page call is made through the main looper, so it is idled before the last loaded URL
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:yxtMicrophonePermission(2)", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void stopWithNothingRecordingReportsAnErrorCodeToThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        new YXTAudioRecordWebUtil().registerWithWebView(activity, webView);
        ((YXTAudioRecordJSInterface) shadowOf(webView).getJavascriptInterface("android")).yxtStopAudioRecord(null);
        // Idle the main looper before reading the URL, as in the first test.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:yxtAudioRecordError('{\"code\":1}')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void recordingStartedAfterTheGrantEndsAfterItsDuration() throws Exception {
        // a microphone that has no sound to hand on yet
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Returning 0 means each read yields no bytes. The recording keeps running with no
                // sound, and only its duration can end it.
                return 0;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag lives in an array so the anonymous WebView can set it. The |= keeps it true
        // once the end call has been seen, whatever URLs follow.
        final boolean[] ended = {false};
        WebView webView = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                ended[0] |= "javascript:yxtEndAudioRecord()".equals(url);
                super.loadUrl(url);
            }
        };
        activity.setContentView(webView);
        YXTAudioRecordWebUtil util = new YXTAudioRecordWebUtil();
        util.registerWithWebView(activity, webView);
        try {
            ((YXTAudioRecordJSInterface) shadowOf(webView).getJavascriptInterface("android"))
                    .yxtStartAudioRecord("{\"duration\":1}");
            // The shadow grant comes first, so any permission check the util makes after the
            // reported grant also passes.
            shadowOf(activity).grantPermissions(Manifest.permission.RECORD_AUDIO);
            util.audioPermissionResult(35, new String[]{Manifest.permission.RECORD_AUDIO},
                    new int[]{PackageManager.PERMISSION_GRANTED});

            // The test passes only if waitUntil returns true, meaning the end call was seen.
            assertTrue(UiRun.waitUntil(() -> ended[0]));
        } finally {
            // ShadowAudioRecord's source is static, so it is cleared in finally along with the
            // unregistering. That way later tests do not get the silent microphone even when this
            // one fails.
            util.unregisterWithWebView();
            ShadowAudioRecord.clearSource();
        }
    }
}
