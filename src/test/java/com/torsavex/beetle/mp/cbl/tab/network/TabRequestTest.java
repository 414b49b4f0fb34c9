/*
 * Drives the tab API's raw call against a local MockWebServer. Each callback is turned into a
 * string and put in a one-slot queue, so the test thread can wait for the asynchronous answer.
 * Each case enqueues one canned response, asks, and compares the result, either "ok <json>" or
 * "<code> <message>". The last ask runs after the server has shut down, which produces the
 * connection failure.
 */
package com.torsavex.beetle.mp.cbl.tab.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsavex.beetle.mp.BeetleRun;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The tab service's HTTP client (XBaseRequest with the tab interceptor) and its answer rules: the
 * user's token goes in X-Token and CHDSSO; codes 0 and 1000 are success (no data: an empty
 * object), other codes, HTTP errors, bodies that aren't JSON and no connection are errors.
 */
@RunWith(RobolectricTestRunner.class)
public class TabRequestTest {

    /**
     * The capacity is one because each ask expects exactly one callback; add would throw if a
     * second answer arrived before poll took the first.
     */
    private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);

    /**
     * poll returns null after 30 s with no answer, so a call that never answers fails the
     * assertion instead of hanging the test.
     */
    private String ask(String url) throws InterruptedException {
        TabRequest.getInstance().getApi().getTabInfoRaw(url).enqueue(new CustomResponseCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                answers.add("ok " + json);
            }

            @Override
            public void onError(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        // Retrofit answers on OkHttp's thread under the JVM
        return answers.poll(30, TimeUnit.SECONDS);
    }

    @Test
    public void answersFollowTheServiceCodes() throws Exception {
        BeetleRun.routed();
        IUserService.UserInfo user = new IUserService.UserInfo();
        user.userId = "u-1001";
        user.token = "t0k";
        // The token set here is the value the two headers checked below must carry.
        Common.getService(IUserService.class).setUserInfo(user);
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"tabs\":[{\"alias\":\"sale\"}]}}"));
            assertEquals("ok {\"tabs\":[{\"alias\":\"sale\"}]}", ask(server.url("/web/page/query/info").toString()));
            // takeRequest hands back the request that the first ask sent, so its headers can be
            // checked after the answer came.
            RecordedRequest request = server.takeRequest();
            assertEquals("t0k", request.getHeader("X-Token"));
            assertEquals("t0k", request.getHeader("CHDSSO"));

            server.enqueue(new MockResponse().setBody("{\"code\":1000}"));
            // Code 1000 with no data counts as success and yields an empty object.
            assertEquals("ok {}", ask(server.url("/tabs").toString()));
            server.enqueue(new MockResponse().setBody("{\"code\":2,\"message\":\"no such app\"}"));
            assertEquals("2 no such app", ask(server.url("/tabs").toString()));
            server.enqueue(new MockResponse().setBody("<html>"));
            // A body that is not JSON is reported with code -1002 ahead of the message.
            assertTrue(ask(server.url("/tabs").toString()).startsWith("-1002 "));
            server.enqueue(new MockResponse().setResponseCode(502));
            // An HTTP status of 502 is passed on as the error code.
            assertTrue(ask(server.url("/tabs").toString()).startsWith("502 "));
        } finally {
            server.shutdown();
        }
        // After shutdown nothing listens at the address, so the call fails with -1001 and the
        // fixed network-error text.
        assertEquals("-1001 网络异常", ask(server.url("/tabs").toString()));
    }
}
