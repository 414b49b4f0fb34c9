package com.torsavex.beetle.mp.aol.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.torsavex.beetle.mp.bsal.api.IGlobalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalServiceImplTest {

    @Test
    public void updateKeepsTheConfigOnNullAndReadsItsBuilderLive() {
        GlobalServiceImpl service = GlobalServiceImpl.getInstance();
        IGlobalService.GlobalConfig.Builder builder = new IGlobalService.GlobalConfig.Builder()
                .setBaseUrl("com.cylavik.im.main").setH5Url("guagua").setPageUrl("guagua").setClientAppId(39);
        IGlobalService.GlobalConfig config = builder.build();
        service.initGlobalConfig(config);

        service.updateGlobalConfig(null);
        assertSame(config, service.getGlobalConfig());
        // The id that selects the tab host and login is the client app id set at start.
        assertEquals(39, service.getGlobalConfig().getAppId());
        assertEquals("guagua://router", service.getGlobalConfig().getSchemePrefix() + "://router");
        assertEquals("com.cylavik.im.main", service.getGlobalConfig().getPackageName());

        builder.setClientAppId(75);
        assertEquals(75, service.getGlobalConfig().getAppType());

        IGlobalService.GlobalConfig other = new IGlobalService.GlobalConfig.Builder().setClientAppId(14).build();
        service.updateGlobalConfig(other);
        assertEquals(14, service.getGlobalConfig().getEnvType());
    }
}
