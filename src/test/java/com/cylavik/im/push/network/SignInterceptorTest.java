/*
 * Verifies SignInterceptor's signing against a local JDK HttpServer that records the raw query it
 * receives. Parameters from the URL query and the form body are sorted by name and joined as
 * name=value. The result is MD5-hashed twice, with SignHelper.appendSecret appended before each
 * hash, and is then added to the query as sign.
 */
package com.cylavik.im.push.network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tech.cylavik.component.common.utils.MD5Utils;
import tech.cylavik.component.common.utils.SignHelper;

@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest {
    private HttpServer server;

    @After
    public void tearDown() {
        // appendSecret is static, so it is reset after each test to keep the value from reaching
        // other tests.
        SignHelper.appendSecret = "";
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void signsSortedQueryAndFormValuesWithTheSecretTwice() throws Exception {
        final AtomicReference<String> query = new AtomicReference<>();
        // Port 0 lets the OS pick a free port, which is read back through getAddress when the URL
        // is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            query.set(exchange.getRequestURI().getRawQuery());
            // A length of -1 sends no response body, which is enough for the call to complete.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        SignHelper.appendSecret = "k";
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SignInterceptor()).build();
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/report?b=2&a=1")
                .post(new FormBody.Builder().add("c", "3").build())
                .build();
        try (Response ignored = client.newCall(request).execute()) {
            // Worked example: a=1 and b=2 from the query plus c=3 from the form sort to a=1b=2c=3.
            // Appending k and hashing gives the inner MD5, and that hash plus k is hashed again.
            String expected = MD5Utils.toMD5(MD5Utils.toMD5("a=1b=2c=3k") + "k");
            // The original query order b=2&a=1 is kept and only sign is appended. The form field c
            // is signed but never appears in the query.
            assertEquals("b=2&a=1&sign=" + expected, query.get());
        }
    }
}
