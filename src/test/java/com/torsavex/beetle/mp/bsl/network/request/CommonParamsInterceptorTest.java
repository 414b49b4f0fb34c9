/*
 * Sends one request through an OkHttp client whose first interceptor is CommonParamsInterceptor. A
 * second interceptor keeps the request the first one passes on and answers it with 200, so no
 * connection is made. The user token and a non-ASCII device id are put into process-wide state
 * first. The finally block resets both before the assertions, so later cases see a logged-out user
 * and an ASCII id.
 */
package com.torsavex.beetle.mp.bsl.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The common-params interceptor that MainApplication puts on the React Native OkHttp client: the
 * signed request carries the device id as a parameter and the signed-in user's token under its
 * four header names; a header value OkHttp would refuse (not printable ASCII) is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonParamsInterceptorTest {

    @Test
    public void addsTheTokenHeadersAndDeviceIdAndLeavesOutUnprintableValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfoManager.getInstance().initialize(new DeviceInfoManager.Builder(app));
        // The device id contains non-ASCII characters, so it can travel only in the URL, not in a
        // header.
        DeviceInfoManager.getInstance().setDeviceId("设备-1");
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        }
        IUserService.UserInfo user = new IUserService.UserInfo();
        user.userId = "u-1001";
        user.token = "t0k";
        Common.getService(IUserService.class).setUserInfo(user);

        // A one-element array lets the lambda below record the request, because a local captured
        // by a lambda must be effectively final.
        final Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamsInterceptor())
                .addInterceptor(chain -> {
                    // chain.request() here is the request as the interceptor before it passed it
                    // on, with the common params added.
                    sent[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                })
                .build();
        try {
            client.newCall(new Request.Builder().url("http://127.0.0.1/rn/bundle?v=1").build()).execute().close();
        } finally {
            // The reset runs even if the call throws, so the shared user and device state never
            // leak into other cases.
            Common.getService(IUserService.class).logout();
            DeviceInfoManager.getInstance().setDeviceId("device-1");
        }

        Request request = sent[0];
        // Each of the four header names carries the same token.
        for (String name : new String[] {"x-chdsso-token", "token", "x-token", "user-token"}) {
            assertEquals("t0k", request.header(name));
        }
        // The device id is absent as a header but present, unchanged, as a query parameter.
        assertNull(request.header("deviceId"));
        assertEquals("设备-1", request.url().queryParameter("deviceId"));
        // Only the presence of "sign" is checked, not its value.
        assertNotNull(request.url().queryParameter("sign"));
    }
}
