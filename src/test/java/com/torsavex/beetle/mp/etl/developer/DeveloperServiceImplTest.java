/*
 * Sets up device info, Common and the global config for app type 39 in the same order as the app
 * start. It then stores the pre-release environment and runs initialize as a new start would. It
 * checks that the service still reports PRE and that the tab CRM base URL follows that
 * environment. The finally block puts ONLINE back and initializes again so other tests see the
 * default.
 */
package com.torsavex.beetle.mp.etl.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.beetle.mp.bsal.api.IDeveloperService;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.cbl.tab.network.TabUrlManager;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The environment picked on the host-change page is kept and chosen again at the next start. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperServiceImplTest {

    @Test
    public void chosenEnvironmentSurvivesTheNextStart() {
        DeviceInfoManager.getInstance().initialize(new DeviceInfoManager.Builder(RuntimeEnvironment.getApplication()));
        // Common may already be initialized by an earlier test in the same JVM; the flag skips a
        // second initialize.
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(RuntimeEnvironment.getApplication()).setTag("guagua"));
        }
        Common.getService(IGlobalService.class).initGlobalConfig(
                new IGlobalService.GlobalConfig.Builder().setClientAppId(39).setPageUrl("guagua").build());
        IDeveloperService developer = Common.getService(IDeveloperService.class);
        try {
            developer.setEnvironment(IDeveloperService.Environment.PRE);
            assertTrue(developer.isPre());
            // MainApplication's start runs IDeveloperService.initialize().
            developer.initialize();
            // initialize has to read back the stored choice rather than return to online.
            assertTrue(developer.isPre());
            assertFalse(developer.isOnline());
            assertEquals(IDeveloperService.Environment.PRE, developer.getEnvironment());
            // The CRM base URL follows the chosen environment.
            assertEquals("https://opl-bd-crm-preview.vendor-apps.example/", TabUrlManager.getCrmBaseUrl());
        } finally {
            developer.setEnvironment(IDeveloperService.Environment.ONLINE);
            // Running initialize again makes the restored online choice take effect for the tests
            // that follow.
            developer.initialize();
        }
        assertTrue(developer.isOnline());
    }
}
