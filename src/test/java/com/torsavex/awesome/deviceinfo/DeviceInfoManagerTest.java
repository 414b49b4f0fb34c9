package com.torsavex.awesome.deviceinfo;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device info as the app start sets it up (initialize, refresh): an empty device id does not
 * replace the one kept.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoManagerTest {

    @Test
    public void anEmptyDeviceIdKeepsTheOneSetBefore() {
        Application application = RuntimeEnvironment.getApplication();
        DeviceInfoManager manager = DeviceInfoManager.getInstance();
        manager.initialize(new DeviceInfoManager.Builder(application));
        manager.refresh();
        manager.setDeviceId("dev-0042");

        manager.setDeviceId("");
        assertEquals("dev-0042", manager.getDeviceId());
    }
}
