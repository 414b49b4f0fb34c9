package com.torsavex.beetle.mp.aml.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.growing2.database.NoteEntity;
import com.torsavex.awesome.growing2.database.TrackDBManager;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.ITrackingMonitorService;
import com.torsavex.beetle.mp.bsal.api.ITrackingService;
import com.torsavex.galaxy.common.base.Common;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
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
        Application app = RuntimeEnvironment.getApplication();
        // as MainApplication starts it: device info, the Beetle services, the global config, then tracking
        DeviceInfoManager.getInstance().initialize(new DeviceInfoManager.Builder(app));
        DeviceInfoManager.getInstance().refresh();
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(app).setDebug2(false).setTag("guagua"));
        }
        Common.getService(IGlobalService.class).initGlobalConfig(new IGlobalService.GlobalConfig.Builder()
                .setBaseUrl("com.cylavik.im.main").setH5Url("guagua").setClientAppId(39).setPageUrl("guagua")
                .setChannel("cylavik").build());
        Common.getService(ITrackingService.class).initializeNeedByDeviceId();

        Map<String, String> params = new HashMap<>();
        params.put("message", "{\"title\":\"New order\"}");
        params.put("$tag", "forged");
        Common.getService(ITrackingMonitorService.class).reportMonitor("1217330727000002", "push", params);

        JSONObject stored = null;
        for (int i = 0; i < 50 && stored == null; i++) {
            List<NoteEntity> notes = TrackDBManager.getInstance().getNotes();
            for (NoteEntity note : notes == null ? java.util.Collections.<NoteEntity>emptyList() : notes) {
                JSONObject json = new JSONObject(note.text);
                if ("1217330727000002".equals(json.optString("$event_id"))) {
                    stored = json;
                }
            }
            Thread.sleep(100);
        }
        assertNotNull(stored);
        assertEquals("6662022000000", stored.getString("eventid"));
        assertEquals("push", stored.getString("$tag"));
        assertEquals("{\"title\":\"New order\"}", stored.getString("#message"));
        assertEquals("monitor", stored.getString("$tracking_type"));
    }
}
