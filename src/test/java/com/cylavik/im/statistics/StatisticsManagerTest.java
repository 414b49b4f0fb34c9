/*
 * Installs a recording IStatistics through StatisticsManager and sends events through
 * StatisticsAgent. It checks that both paths reach the same installed object and that a null
 * context is replaced by the application.
 */
package com.cylavik.im.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.cylavik.im.statistics.action.IStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    /**
     * Keeps each event in arrival order, so the test can read them by index.
     */
    private static class Recorder implements IStatistics {
        final List<String> events = new ArrayList<>();
        Context lastContext;
        String appKey;

        @Override
        public void init(Context context, String appKey, String channelId) {
            this.appKey = appKey;
        }

        @Override
        public void onEvent(Context context, String eventId) {
            lastContext = context;
            events.add(eventId);
        }

        @Override
        public void onEventWithParams(Context context, String eventId, Map<String, String> params) {
            lastContext = context;
            // Appends the map's toString, so an event "OPEN" with {from=chat} is stored as
            // "OPEN{from=chat}".
            events.add(eventId + params);
        }
    }

    @Test
    public void eventsGoToTheInstalledStatisticsWithTheApplicationAsFallbackContext() {
        Recorder recorder = new Recorder();
        // The third argument must reach init as the app key.
        StatisticsManager.getInstance().initStatistics(null, recorder, "key-1", "1.0");
        assertEquals("key-1", recorder.appKey);

        // A null context here is what makes the agent supply its own context.
        StatisticsAgent.getInstance().onEvent(null, "CLICK_SCAN_QRCODE");
        StatisticsAgent.getInstance().onEvent(null, "OPEN", Collections.singletonMap("from", "chat"));

        assertEquals("CLICK_SCAN_QRCODE", recorder.events.get(0));
        assertEquals("OPEN{from=chat}", recorder.events.get(1));
        // Both events passed null, and the recorder saw the application instance.
        assertSame(RuntimeEnvironment.getApplication(), recorder.lastContext);
    }
}
