package com.torsavex.beetle.mp.bsl.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torsavex.beetle.mp.BeetleRun;
import com.torsavex.beetle.mp.bsal.api.ITrackingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * A click report after the tracking start: a click is not a real-time type, so it is kept in the
 * track store for the next batch, with its page type and page and the caller's params.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingServiceImplTest {

    @Test
    public void aClickIsStoredForTheNextBatch() throws Exception {
        ITrackingService tracking = BeetleRun.trackingStarted();
        assertTrue(tracking.isInitializeTrackingSDK());

        Map<String, String> params = new HashMap<>();
        params.put("pagetype", "chat_list");
        params.put("page", "home");
        params.put("btn", "send");
        tracking.reportClick(params);

        JSONObject stored = BeetleRun.storedNote("btn", "send");
        assertNotNull(stored);
        assertEquals("chat_list", stored.getString("pagetype"));
        assertEquals("home", stored.getString("page"));
    }
}
