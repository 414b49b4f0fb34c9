/*
 * Drives the actions a React page calls through CHDNativeApiModule: openPage, getUserInfo,
 * getDeviceInfo, closePage and turnToOutsideApp, plus LogoutNativeApi called directly. The module
 * is built on a ReactApplicationContext whose host is resumed with a real screen. Actions that
 * start or finish activities act on that screen, so Robolectric reads what they did from it. Each
 * callback's argument array is appended to replies, so each assertion reads its answer by call
 * order.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.beetle.mp.BeetleRun;
import com.torsavex.beetle.mp.brl.hybrid.H5ContainerActivity;
import com.torsavex.beetle.mp.brl.rn.base.CHDNativeApiModule;
import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.torsavex.beetle.mp.brl.rn.biz.ReactNativeFragmentActivity;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A React page's calls to CHDNativeAPI (the actions the module loads with ServiceLoader): openPage
 * opens the address from the page with the app id added (no address: refused), getUserInfo answers
 * the signed-in user, getDeviceInfo (also synchronous) the device id, closePage closes the page's
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PageApisTest {

    @Test
    public void theReactPageOpensAndClosesPagesAndReadsTheUser() {
        Application app = BeetleRun.routed();
        // chdUserId is set so its value can be checked under a different key in the getUserInfo
        // answer.
        IUserService.UserInfo user = new IUserService.UserInfo();
        user.userId = "u-1001";
        user.token = "t0k";
        user.chdUserId = "1001";
        Common.getService(IUserService.class).setUserInfo(user);
        // The bundleName extra gives the screen a bundle to host. The actions use this screen as
        // their current activity.
        ReactNativeFragmentActivity screen = Robolectric.buildActivity(ReactNativeFragmentActivity.class,
                new Intent().putExtra("bundleName", "crm")).setup().get();
        ReactApplicationContext react = new ReactApplicationContext(app);
        // the React host follows its screen
        react.onHostResume(screen);
        CHDNativeApiModule module = new CHDNativeApiModule(react);
        List<Object[]> replies = new ArrayList<>();

        JavaOnlyMap open = new JavaOnlyMap();
        open.putString("url", "https://m.company.example/orders?id=7");
        module.callNativeAPI("openPage", open, replies::add);
        // The open's effect is read only after the main looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ReadableMap) replies.get(0)[0]).getDouble("code"), 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(H5ContainerActivity.class.getName(), next.getComponent().getClassName());
        // The address keeps its own query and gains "&appId=39". The separator is "&" because a
        // query is already present.
        assertEquals("https://m.company.example/orders?id=7&appId=39", next.getStringExtra("url"));

        // With no "url", openPage still answers with a map, now carrying the failure code. An
        // unknown API name instead answers with the bare code.
        module.callNativeAPI("openPage", new JavaOnlyMap(), replies::add);
        assertEquals(ICHDNativeApiInfo.RESPONSE_CODE_FAILURE, ((ReadableMap) replies.get(1)[0]).getDouble("code"), 0);

        module.callNativeAPI("getUserInfo", null, replies::add);
        // The answer map's "data" entry holds the user fields once converted with toHashMap.
        Map<?, ?> me = (Map<?, ?>) ((ReadableMap) replies.get(2)[0]).toHashMap().get("data");
        assertEquals("u-1001", me.get("userId"));
        // The chdUserId set above comes back as "longUserId".
        assertEquals("1001", me.get("longUserId"));

        // getDeviceInfo, with a callback or at once: the device id the web pages also get as token
        module.callNativeAPI("getDeviceInfo", null, replies::add);
        Map<?, ?> device = (Map<?, ?>) ((ReadableMap) replies.get(3)[0]).toHashMap().get("data");
        assertEquals(DeviceInfoManager.getInstance().getDeviceId(), device.get("deviceId"));
        assertEquals("android", device.get("system"));
        // The synchronous call returns the same map shape directly, and its device id matches the
        // callback answer.
        Map<?, ?> now = (Map<?, ?>) module.callNativeAPISync("getDeviceInfo", null).toHashMap().get("data");
        assertEquals(device.get("deviceId"), now.get("deviceId"));

        module.callNativeAPI("closePage", null, replies::add);
        // closePage finishes the screen the host was resumed with.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLogoutCallIsAnsweredOnce() {
        // Only routing setup is needed here; this logout goes through LogoutNativeApi, not the
        // module.
        BeetleRun.routed();
        IUserService.UserInfo user = new IUserService.UserInfo();
        user.userId = "u-1001";
        user.token = "t0k";
        Common.getService(IUserService.class).setUserInfo(user);
        List<Object[]> replies = new ArrayList<>();

        // Called with null params. The idle lets the logout's answer arrive.
        new LogoutNativeApi().execute(null, replies::add);
        ShadowLooper.idleMainLooper();
        // a later logout (another page's, or the user's) is not this call's answer
        Common.getService(IUserService.class).logout();
        ShadowLooper.idleMainLooper();

        // Only the call's own logout answers it. The later service logout adds no second reply.
        assertEquals(1, replies.size());
    }

    @Test
    public void anInstalledAppOpensFromItsPackage() {
        Application app = BeetleRun.routed();
        // an installed app and its launcher screen
        android.content.ComponentName maps = new android.content.ComponentName("com.example.maps", "com.example.maps.Main");
        // Installing the package and giving its activity a MAIN/LAUNCHER filter lets the package's
        // launch intent resolve to com.example.maps.Main.
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = "com.example.maps";
        shadowOf(app.getPackageManager()).installPackage(installed);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, launcher);
        // With checkActivities on, starting an intent that resolves to no activity throws instead
        // of being recorded silently.
        shadowOf(app).checkActivities(true);
        ReactNativeFragmentActivity screen = Robolectric.buildActivity(ReactNativeFragmentActivity.class,
                new Intent().putExtra("bundleName", "crm")).setup().get();
        ReactApplicationContext react = new ReactApplicationContext(app);
        react.onHostResume(screen);
        List<Object[]> replies = new ArrayList<>();

        JavaOnlyMap open = new JavaOnlyMap();
        open.putString("package", "com.example.maps");
        // The action reads the target from the "package" parameter and starts that package's
        // launcher screen from the host's current activity.
        new CHDNativeApiModule(react).callNativeAPI("turnToOutsideApp", open, replies::add);

        assertEquals(0, ((ReadableMap) replies.get(0)[0]).getDouble("code"), 0);
        assertEquals(maps, shadowOf(screen).getNextStartedActivity().getComponent());
    }
}
