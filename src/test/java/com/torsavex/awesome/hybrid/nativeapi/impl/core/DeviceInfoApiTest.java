package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.HybridManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page's getDeviceInfo, run without a web view handed to it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoApiTest {

    @Test
    public void answersWithoutAWebView() {
        // as the hybrid service sets it up at the app's start
        HybridManager.getInstance().init(new HybridManager.Config(RuntimeEnvironment.getApplication())
                .setTokenProvider(() -> "device-42"));

        Response response = new ApiGetDeviceInfo().execute(RuntimeEnvironment.getApplication());

        assertTrue(response.isSuccess());
        ApiGetDeviceInfo.DeviceInfo info = (ApiGetDeviceInfo.DeviceInfo) response.data;
        assertEquals("Android", info.system);
        assertEquals(0, info.titleBarHeight);
    }
}
