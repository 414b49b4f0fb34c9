/*
 * Replays the startup order of the application's main class under Robolectric. It sets up the
 * device info first, then initializes Common with Bra::initialize as its pre-work, then fetches
 * each Beetle service from Common and initializes them one after another. Afterwards Common must
 * report itself initialized, the global config must return app id 39, and the router service must
 * be a RouterServiceImpl. A second test expects getService to throw NullPointerException for an
 * interface that nothing registered.
 */
package com.torsavex.galaxy.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.beetle.mp.bsal.api.IDeveloperService;
import com.torsavex.beetle.mp.bsal.api.IGService;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IHybridService;
import com.torsavex.beetle.mp.bsal.api.IPermissionService;
import com.torsavex.beetle.mp.bsal.api.IRNService;
import com.torsavex.beetle.mp.bsal.api.ITrackingService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsl.router.RouterServiceImpl;
import com.torsavex.galaxy.bra.Bra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void theBeetleStartRunsItsServicesInMainApplicationsOrder() {
        Application app = RuntimeEnvironment.getApplication();
        // The version a release build writes into the manifest (ARouter keys its route cache on it).
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1.4.0";
        // MainApplication sets up the device info before the Beetle start.
        DeviceInfoManager.getInstance().initialize(new DeviceInfoManager.Builder(app));
        DeviceInfoManager.getInstance().refresh();
        // A fixed device id is set before Common starts, so the services initialized later in this
        // test run with a known id.
        DeviceInfoManager.getInstance().setDeviceId("device-1");
        // The online check is a supplier that always returns TRUE, so no step depends on real
        // network state. Bra::initialize is passed as the pre-work to be run for the application.
        Common.getInstance().initialize(new Common.Configuration(app).setDebug(false)
                .setTag("guagua").setIsOnline(() -> Boolean.TRUE).setPreWork(Bra::initialize));
        // The client app id set here, 39, is the value the first assertion reads back through
        // getAppId.
        Common.getService(IGlobalService.class).initGlobalConfig(new IGlobalService.GlobalConfig.Builder()
                .setBaseUrl("com.cylavik.im.main").setDebugMode(false).setH5Url("guagua").setClientAppId(39)
                .setPageUrl("guagua").setExtraInfo("guagua").setChannel("cylavik").build());
        Common.getService(ITrackingService.class).initializeNeedByDeviceId();
        Common.getService(IHybridService.class).init();
        Common.getService(IPermissionService.class).init(39, "YOUR_PERMISSION_APP_ID");
        Common.getService(IGService.class).initIGService();
        Common.getService(IRouterService.class).init(app);
        Common.getService(IDeveloperService.class).initialize();
        Common.getService(IRNService.class).init();

        assertTrue(Common.getInstance().isInitialize);
        assertEquals(39, Common.getService(IGlobalService.class).getGlobalConfig().getAppId());
        assertTrue(Common.getService(IRouterService.class) instanceof RouterServiceImpl);
    }

    @Test(expected = NullPointerException.class)
    public void aServiceNobodyRegisteredIsRefused() {
        // Asking for an interface with no registration must throw NullPointerException, not return
        // null.
        Common.getService(UnregisteredService.class);
    }

    /**
     * The interface extends Service only so that it satisfies getService's type bound; nothing
     * registers an implementation for it.
     */
    interface UnregisteredService extends Service {
    }
}
