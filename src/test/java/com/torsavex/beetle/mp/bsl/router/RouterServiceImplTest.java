/*
 * Sets the global config's H5 url to "guagua", the same value as the scheme of the links tested,
 * and then asks the router service to classify and parse those links. Common is initialized at
 * most once per process, while the global config is applied on every run.
 */
package com.torsavex.beetle.mp.bsl.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** "<scheme>://router/..." links are API routes: the path is the action, the query its decoded params. */
@RunWith(RobolectricTestRunner.class)
public class RouterServiceImplTest {

    @Test
    public void routerLinksParseIntoActionAndParams() {
        // The start as MainApplication runs it: services, then the global config.
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(RuntimeEnvironment.getApplication()).setTag("guagua"));
        }
        Common.getService(IGlobalService.class).initGlobalConfig(new IGlobalService.GlobalConfig.Builder()
                .setBaseUrl("com.cylavik.im.main").setH5Url("guagua").setClientAppId(39).setPageUrl("guagua").build());
        IRouterService router = Common.getService(IRouterService.class);

        // The guagua scheme with the router host counts as an API path; a plain https page address
        // does not.
        assertTrue(router.isApiPath("guagua://router/app/openTab?tabAlias=sale"));
        assertFalse(router.isApiPath("https://www.company.example/page"));

        IRouterService.APIRequest request = router.parseApiUrl(
                "guagua://router/app/openTab?tabAlias=sale&url=https%3A%2F%2Fm.example%2Fp%3Fa%3D1&im_params=a%3Db&bad/");
        // request.url holds only the path after the host, without the scheme, host or query.
        assertEquals("/app/openTab", request.url);
        Map<String, String> params = request.params;
        assertEquals("sale", params.get("tabAlias"));
        assertEquals("https://m.example/p?a=1", params.get("url"));
        // im_params travels on still encoded; a pair without "=" is dropped.
        assertEquals("a%3Db", params.get("im_params"));
        // A count of three confirms that nothing but the three named keys was added.
        assertEquals(3, params.size());
    }
}
