package com.torsavex.beetle.mp.bsl.router.util;

import static org.junit.Assert.assertEquals;

import com.torsavex.beetle.mp.bsal.api.IGService;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsl.router.openapi.ApiUrlRequest;
import com.torsavex.galaxy.common.base.Common;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push's channel attribution (ca_b) is kept by the growth service before the push is opened: a
 * ca_b parameter of the push wins; for openWebview it is read from the page url's query even behind
 * a "#"; an openWebview without a url changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushUtilTest {

    private static ApiUrlRequest push(String json) throws Exception {
        return new ApiUrlRequest(new JSONObject(json));
    }

    @Test
    public void thePushsCaIsKeptByTheGrowthService() throws Exception {
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(RuntimeEnvironment.getApplication()).setTag("guagua"));
        }
        Common.getService(IGlobalService.class).initGlobalConfig(new IGlobalService.GlobalConfig.Builder()
                .setBaseUrl("com.cylavik.im.main").setH5Url("guagua").setClientAppId(39).setPageUrl("guagua").build());
        IGService growth = Common.getService(IGService.class);
        growth.resetCaInfo();

        PushUtil.saveCaInfo(push("{\"action\":\"openWebview\",\"params\":{\"url\":\"https://m.example/p#/detail?ca_b=spring\"}}"));
        assertEquals("spring", growth.getCaInfo().oaid);

        PushUtil.saveCaInfo(push("{\"action\":\"openWebview\",\"params\":{\"ca_b\":\"direct\",\"url\":\"https://m.example/p?ca_b=spring\"}}"));
        assertEquals("direct", growth.getCaInfo().oaid);

        PushUtil.saveCaInfo(push("{\"action\":\"openWebview\",\"params\":{\"title\":\"no url\"}}"));
        assertEquals("direct", growth.getCaInfo().oaid);
        assertEquals("-", growth.getCaInfo().szlmId);
    }
}
