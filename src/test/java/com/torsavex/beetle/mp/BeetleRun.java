package com.torsavex.beetle.mp;

import android.app.Application;

import com.cylavik.im.main.ui.UiRun;
import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.growing2.database.NoteEntity;
import com.torsavex.awesome.growing2.database.TrackDBManager;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.ITrackingService;
import com.torsavex.galaxy.common.base.Common;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** Test support: the program after its start (UiRun), with ARouter opening pages in this test's application. */
public final class BeetleRun {

    private BeetleRun() {
    }

    public static Application routed() {
        Application app = UiRun.agreedAndLoggedIn();
        // ARouter initialises once per process and keeps the application it first got; a later test
        // in the same process has a new one
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return app;
    }

    /** As MainApplication starts it: device info, the Beetle services, the global config, then tracking. */
    public static ITrackingService trackingStarted() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfoManager.getInstance().initialize(new DeviceInfoManager.Builder(app));
        DeviceInfoManager.getInstance().refresh();
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(app).setDebug(false).setTag("guagua"));
        }
        Common.getService(IGlobalService.class).initGlobalConfig(new IGlobalService.GlobalConfig.Builder()
                .setBaseUrl("com.cylavik.im.main").setH5Url("guagua").setClientAppId(39).setPageUrl("guagua")
                .setChannel("cylavik").build());
        ITrackingService tracking = Common.getService(ITrackingService.class);
        tracking.initializeNeedByDeviceId();
        return tracking;
    }

    /** The tracked event whose key has this value, once the track store holds it (null after about thirty seconds). */
    public static JSONObject storedNote(String key, String value) throws Exception {
        JSONObject[] found = new JSONObject[1];
        UiRun.waitUntil(() -> (found[0] = note(key, value)) != null);
        return found[0];
    }

    private static JSONObject note(String key, String value) {
        List<NoteEntity> notes = TrackDBManager.getInstance().getNotes();
        for (NoteEntity note : notes == null ? Collections.<NoteEntity>emptyList() : notes) {
            try {
                JSONObject json = new JSONObject(note.text);
                if (value.equals(json.optString(key))) {
                    return json;
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
