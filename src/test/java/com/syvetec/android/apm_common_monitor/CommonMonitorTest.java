package com.syvetec.android.apm_common_monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.deviceinfo.DeviceInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An APM event report: the event is built from the device info and the caller's fields and posted;
 * with the report server out of reach the callback gets -1 and the JSON that was to be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonMonitorTest {

    @Test
    public void anUnreachableServerIsAnsweredWithMinusOneAndTheEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as MainApplication sets up the device info
        DeviceInfoManager.getInstance().initialize(new DeviceInfoManager.Builder(app));
        DeviceInfoManager.getInstance().refresh();
        DeviceInfoManager.getInstance().setDeviceId("device-1");

        final int[] code = new int[1];
        final String[] sent = new String[1];
        final CountDownLatch answered = new CountDownLatch(1);
        CommonMonitor.report(new InputModel(39, "u-7", "rn_bundle_load", 1700000000000L,
                Collections.<String, Object>singletonMap("bundle", "home")), (c, message, data) -> {
            code[0] = c;
            sent[0] = data;
            answered.countDown();
        });
        assertTrue(answered.await(30, TimeUnit.SECONDS));

        assertEquals(-1, code[0]);
        JSONObject event = JSON.parseObject(sent[0]);
        assertEquals(39, event.getJSONObject("common").getIntValue("appId"));
        assertEquals("device-1", event.getJSONObject("common").getString("deviceId"));
        JSONObject tracking = event.getJSONArray("trackings").getJSONObject(0);
        assertEquals("rn_bundle_load", tracking.getString("category"));
        assertEquals("home", tracking.getJSONObject("extra").getString("bundle"));
    }
}
