package com.cylavik.im.main.newVersion.utils.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import tech.cylavik.component.common.utils.SignHelper;

/** Requests of the app's own backends, sent to a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientHelperTest {

    @Test
    public void everyRequestIsSignedOverItsDecodedValuesAndCarriesTheHeaders() throws Exception {
        final AtomicReference<String> query = new AtomicReference<>();
        final AtomicReference<String> name = new AtomicReference<>();
        final AtomicReference<String> token = new AtomicReference<>();
        // Port 0 lets the system pick a free port. The handler runs on a server thread, so what it
        // sees goes through AtomicReference for the test thread to read.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            query.set(exchange.getRequestURI().getRawQuery());
            name.set(exchange.getRequestHeaders().getFirst("X-Name"));
            token.set(exchange.getRequestHeaders().getFirst("X-Token"));
            // A length of -1 sends no body, and close ends the exchange so execute() can return.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // The city value is percent-encoded UTF-8 of the name put in params below, so the
            // signature must be taken over the decoded text.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api?city=%E5%8C%97%E4%BA%AC";
            HashMap<String, String> headers = new HashMap<>();
            // Global headers, for every request.
            headers.put("X-Name", "张");
            // Per-host headers are keyed by "host:port"; this key is the local server's, so
            // X-Token is expected only there.
            HashMap<String, HashMap<String, String>> hostHeaders = new HashMap<>();
            HashMap<String, String> local = new HashMap<>();
            local.put("X-Token", "t1");
            hostHeaders.put("127.0.0.1:" + server.getAddress().getPort(), local);
            HttpClientHelper.getInstance().setHeaders(headers, hostHeaders);

            // The form field "q" holds a space and is signed too, so body fields join the query
            // parameters in the signature.
            Request request = new Request.Builder().url(url).post(new FormBody.Builder().add("q", "a b").build()).build();
            try (Response response = HttpClientHelper.getInstance().getClient().newCall(request).execute()) {
                assertEquals(200, response.code());
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("city", "北京");
            params.put("q", "a b");
            String sign = SignHelper.getTokens(url, params, new HashMap<String, String>());
            assertTrue(query.get(), query.get().endsWith("&sign=" + sign));
            // The non-ASCII header value arrives as a literal backslash-u escape of its code
            // point.
            assertEquals("\\u5f20", name.get());
            assertEquals("t1", token.get());
        } finally {
            // Clears the singleton's headers so later tests in the same process do not send them.
            HttpClientHelper.getInstance().setHeaders(null, null);
            server.stop(0);
        }
    }

    @Test
    public void aQueryValueWithAPercentSignIsSentSigned() throws Exception {
        final AtomicReference<String> query = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            query.set(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // "%25" decodes to "%". The signature is over "100%", so the value must be decoded
            // exactly once and the lone percent sign must not break signing.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api?q=100%25";
            Request request = new Request.Builder().url(url).build();
            try (Response response = HttpClientHelper.getInstance().getClient().newCall(request).execute()) {
                assertEquals(200, response.code());
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("q", "100%");
            String sign = SignHelper.getTokens(url, params, new HashMap<String, String>());
            assertTrue(query.get(), query.get().endsWith("&sign=" + sign));
        } finally {
            server.stop(0);
        }
    }
}
