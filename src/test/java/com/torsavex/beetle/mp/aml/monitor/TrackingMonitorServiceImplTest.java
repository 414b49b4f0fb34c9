package com.torsavex.beetle.mp.aml.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.torsavex.beetle.mp.BeetleRun;
import com.torsavex.beetle.mp.bsal.api.ITrackingMonitorService;
import com.torsavex.galaxy.common.base.Common;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * A monitor event (as a push click reports it): it goes out under the monitor event id with the
 * caller's event id and tag; the caller's own keys get a "#" and a key with "$" can't overwrite
 * the event's fields.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingMonitorServiceImplTest {

    @Test
    public void anEventKeepsItsIdAndTagAndPrefixesTheCallersKeys() throws Exception {
        BeetleRun.trackingStarted();

        Map<String, String> params = new HashMap<>();
        params.put("message", "{\"title\":\"New order\"}");
        params.put("$tag", "forged");
        Common.getService(ITrackingMonitorService.class).reportMonitor("1217330727000002", "push", params);

        JSONObject stored = BeetleRun.storedNote("$event_id", "1217330727000002");
        assertNotNull(stored);
        assertEquals("6662022000000", stored.getString("eventid"));
        assertEquals("push", stored.getString("$tag"));
        assertEquals("{\"title\":\"New order\"}", stored.getString("#message"));
        assertEquals("monitor", stored.getString("$tracking_type"));
    }
}
