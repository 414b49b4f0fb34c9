package com.torsavex.beetle.mp.bsl.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cylavik.im.main.ui.activity.MainActivity;
import com.torsavex.beetle.mp.BeetleRun;
import com.torsavex.beetle.mp.brl.hybrid.H5ContainerActivity;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsl.router.interceptor.ARouterInterceptorConfig;
import com.torsavex.beetle.mp.etl.developer.HostChangeFragment;
import com.torsavex.beetle.mp.etl.developer.PingTestActivity;
import com.torsavex.beetle.mp.etl.developer.SettingDebugActivity;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The router opens pages by URL: a web address in the H5 container, a router link through its
 * converted action (a page route, or a provider that opens the web page), and a path no table
 * names is handed to the degrade service (nothing opens).
 */
@RunWith(RobolectricTestRunner.class)
public class OpenPageTest {

    @Test
    public void webAddressesAndRouterLinksOpenTheirPages() {
        Application app = BeetleRun.routed();
        IRouterService router = Common.getService(IRouterService.class);

        router.openPageByUrl(app, "https://m.company.example/order?id=7", "Order 7");
        ShadowLooper.idleMainLooper();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(H5ContainerActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.company.example/order?id=7", web.getStringExtra("url"));
        assertEquals("Order 7", web.getStringExtra("extra_title"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // the debug menu's ping entry: a router link to a page route
        router.openPageByUrl(app, IRouterService.SCHEME_ROUTER_SERVICE_HOST + "/beetle_debug/ping", "");
        ShadowLooper.idleMainLooper();
        assertEquals(PingTestActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // /app/openWebview is converted to the provider that opens its url parameter
        router.openPageByUrl(app, IRouterService.SCHEME_ROUTER_SERVICE_HOST
                + "/app/openWebview?url=https%3A%2F%2Fm.company.example%2Fnews%3Fa%3D1", "");
        ShadowLooper.idleMainLooper();
        Intent news = shadowOf(app).getNextStartedActivity();
        assertNotNull(news);
        assertEquals(H5ContainerActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("https://m.company.example/news?a=1", news.getStringExtra("url"));

        assertNull(router.openPage("/nowhere/page"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void openApiPagesPassTheRegisteredCheckOfTheirAction() {
        Application app = BeetleRun.routed();
        IRouterService router = Common.getService(IRouterService.class);
        String link = "guagua://openapi/v2/beetle_test_tools/changeHost?tk_p_mti=m1";

        // a fragment page opened from outside an activity goes to the main page as action and params
        router.openPageByUrl(app, link, "");
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("/beetle_test_tools/changeHost", main.getStringExtra(IRouterService.EXTRA_ACTION));
        assertEquals("m1", main.getBundleExtra(IRouterService.EXTRA_PARAMS).getString("tk_p_mti"));

        // opened from a page of the app, it is added there
        SettingDebugActivity menu = Robolectric.buildActivity(SettingDebugActivity.class).setup().get();
        router.openPageByUrl(menu, link, "");
        ShadowLooper.idleMainLooper();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(
                com.torsavex.beetle.mp.etl.developer.R.id.sub_container) instanceof HostChangeFragment);

        // a check registered for the action that refuses drops the page
        List<String> checked = new ArrayList<>();
        ARouterInterceptorConfig.interceptors.put("/beetle_test_tools/changeHost", (url, params, context) -> {
            checked.add(url);
            return false;
        });
        try {
            router.openPageByUrl(app, link, "");
            ShadowLooper.idleMainLooper();
            assertEquals(List.of(link), checked);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            ARouterInterceptorConfig.interceptors.clear();
        }
    }
}
