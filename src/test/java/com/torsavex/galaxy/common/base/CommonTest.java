package com.torsavex.galaxy.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsl.router.RouterServiceImpl;
import com.torsavex.galaxy.bra.Bra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void initializeRegistersTheServiceImplsThatTheStartThenUses() {
        Application app = RuntimeEnvironment.getApplication();
        // As MainApplication.initBeetle starts it.
        Common.getInstance().initialize(new Common.Configuration(app).setDebug2(false)
                .setTag("guagua").setIsOnline(() -> Boolean.TRUE)
                .setPreWork(Bra::initialize));
        assertTrue(Common.getInstance().isInitialize);
        assertSame(app, Common.getInstance().getApplicationContext());

        Common.getService(IGlobalService.class).initGlobalConfig(new IGlobalService.GlobalConfig.Builder()
                .setBaseUrl("com.cylavik.im.main").setH5Url("guagua").setClientAppId(39).setPageUrl("guagua").build());
        assertEquals(39, Common.getService(IGlobalService.class).getGlobalConfig().getClientAppId());
        assertTrue(Common.getService(IRouterService.class) instanceof RouterServiceImpl);
    }

    @Test(expected = NullPointerException.class)
    public void aServiceNobodyRegisteredIsRefused() {
        Common.getService(UnregisteredService.class);
    }

    interface UnregisteredService extends Service {
    }
}
