package com.torsavex.beetle.mp.bsl.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.growing2.database.NoteEntity;
import com.torsavex.awesome.growing2.database.TrackDBManager;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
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
 * A click report after the tracking start: a click is not a real-time type, so it is kept in the
 * track store for the next batch, with its page type and page and the caller's params.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingServiceImplTest {

    @Test
    public void aClickIsStoredForTheNextBatch() throws Exception {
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
        ITrackingService tracking = Common.getService(ITrackingService.class);
        tracking.initializeNeedByDeviceId();
        assertTrue(tracking.isInitializeTrackingSDK());

        Map<String, String> params = new HashMap<>();
        params.put("pagetype", "chat_list");
        params.put("page", "home");
        params.put("btn", "send");
        tracking.reportClick(params);

        JSONObject stored = null;
        for (int i = 0; i < 50 && stored == null; i++) {
            List<NoteEntity> notes = TrackDBManager.getInstance().getNotes();
            for (NoteEntity note : notes == null ? java.util.Collections.<NoteEntity>emptyList() : notes) {
                JSONObject json = new JSONObject(note.text);
                if ("send".equals(json.optString("btn"))) {
                    stored = json;
                }
            }
            Thread.sleep(100);
        }
        assertNotNull(stored);
        assertEquals("chat_list", stored.getString("pagetype"));
        assertEquals("home", stored.getString("page"));
    }
}
