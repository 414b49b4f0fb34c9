package com.torsavex.awesome.growing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.growing2.database.TrackDBManager;
import com.cylavik.im.main.ui.UiRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tracking SDK as the tracking service sets it up: a click is not a realtime type, so it is
 * kept in the local store until a batch is full.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticHelperTest {

    @Test
    public void clickIsStoredForTheNextBatch() throws Exception {
        // the app sets up the device info first, as MainApplication does
        DeviceInfoManager.getInstance().initialize(new DeviceInfoManager.Builder(RuntimeEnvironment.getApplication()));
        StatisticConfig config = StatisticConfig.builder()
                .setProjectId(39).setChannel("cylavik").setUploadCount(20)
                .setAutoUpload(true).setTimingUpload(true, 5)
                .setDebugMode(false).setLogEnabled(false)
                .setCity("Hangzhou").setUserId("u-7").build();
        StatisticHelper.getInstance().init(RuntimeEnvironment.getApplication(), config);

        int before = TrackDBManager.getInstance().getNoteCount();
        new StatisticTrack(StatisticTrackType.click, "chat", "conversation")
                .addParam("button", "send").track();

        UiRun.waitUntil(() -> TrackDBManager.getInstance().getNoteCount() != before);
        assertEquals(before + 1, TrackDBManager.getInstance().getNoteCount());
        java.util.List<com.torsavex.awesome.growing2.database.NoteEntity> notes = TrackDBManager.getInstance().getNotes();
        JSONObject note = new JSONObject(notes.get(notes.size() - 1).text);
        assertEquals("click", note.getString("tracking_type"));
        assertTrue(note.toString(), note.toString().contains("\"send\""));
        assertTrue(note.toString(), note.toString().contains("Hangzhou"));
    }
}
