package com.zalterix.sdk.audiorecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YXTAudioRecordWebUtilTest {

    @Test
    public void startWithoutMicPermissionAsksForItAndTellsThePageTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        final int[] before = {0};
        YXTAudioRecordWebUtil util = new YXTAudioRecordWebUtil();
        util.registerWithWebView(activity, webView);
        util.registerAudioRecordCallback(new YXTAudioRecordCallback() {
            @Override public void onRequestPermissionBefore() { before[0]++; }
            @Override public void onRequestPermissionResult() { }
        });

        YXTAudioRecordJSInterface js = (YXTAudioRecordJSInterface) shadowOf(webView).getJavascriptInterface("android");
        js.yxtStartAudioRecord("{\"duration\":5}");
        assertEquals(1, before[0]);
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        util.audioPermissionResult(35, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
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
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:yxtAudioRecordError('{\"code\":1}')", shadowOf(webView).getLastLoadedUrl());
    }
}
