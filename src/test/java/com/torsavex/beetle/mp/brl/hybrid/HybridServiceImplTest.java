/*
 * Prepares what the hybrid init reads: device info with a fixed id, Common and the global config.
 * It switches the developer environment to TEST, runs IHybridService.init, and then puts the
 * environment back. It then checks what the init left in the HybridManager singleton: the channel
 * name, whitelist answers for matching and look-alike hosts, and the token provider.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.hybrid.webview.expend.HybridManager;
import com.torsavex.beetle.mp.bsal.api.IDeveloperService;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IHybridService;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hybrid container's setup at the start: the channel follows the chosen environment, pages of
 * the built-in domains (any subdomain) are trusted and others not, and the device id is the token.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridServiceImplTest {

    @Test
    public void setsTheChannelTrustedDomainsAndDeviceToken() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfoManager.getInstance().initialize(new DeviceInfoManager.Builder(app));
        DeviceInfoManager.getInstance().setDeviceId("device-1");
        // Common stays initialised across tests in the same process, so it is set up only when no
        // earlier test has done so.
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        }
        Common.getService(IGlobalService.class).initGlobalConfig(new IGlobalService.GlobalConfig.Builder()
                .setBaseUrl("com.cylavik.im.main").setH5Url("guagua").setClientAppId(39).setPageUrl("guagua").build());
        IDeveloperService developer = Common.getService(IDeveloperService.class);
        // the environment chosen on the host-change page, as the next start reads it
        developer.setEnvironment(IDeveloperService.Environment.TEST);
        // The environment is set and then initialized, in that order, before the hybrid init runs.
        developer.initialize();
        try {
            Common.getService(IHybridService.class).init();
        } finally {
            developer.setEnvironment(IDeveloperService.Environment.ONLINE);
            developer.initialize();
        }

        HybridManager hybrid = HybridManager.getInstance();
        assertEquals("test", hybrid.channel);
        assertTrue(hybrid.isWhitelisted("https://m.company-cloud.example/app/index.html#/home"));
        assertTrue(hybrid.isWhitelisted("https://open.webank.com/face"));
        // A host that only begins with a built-in domain and ends elsewhere is refused, while a
        // real subdomain such as m. is accepted.
        assertFalse(hybrid.isWhitelisted("https://company-cloud.example.evil.test/app"));
        // Input that isn't a URL gives false instead of an exception.
        assertFalse(hybrid.isWhitelisted("not a url"));
        // The token provider hands back the device id set at the top.
        assertEquals("device-1", hybrid.tokenProvider.get());
    }
}
