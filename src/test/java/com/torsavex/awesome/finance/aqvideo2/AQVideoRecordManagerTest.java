package com.torsavex.awesome.finance.aqvideo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

    @Test
    public void startStopsAtTheFirstMissingParameter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> errors = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        AQVideoRecordManager.getInstance().setCallback(new AQVideoV2RecordCallback() {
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
        });
        AQVideoRecordManager.getInstance().start(activity, "token", "apply-1", "https://gw.example",
                "", false, "https://stt.example", "");
        ShadowLooper.idleMainLooper();
        assertEquals("uploadBaseUrl is null", errors.get(errors.size() - 1));
        assertTrue(events.get(events.size() - 1).contains("uploadBaseUrl error"));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
