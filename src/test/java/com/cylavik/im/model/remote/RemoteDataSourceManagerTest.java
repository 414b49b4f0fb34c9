/*
 * Runs the REST layer against a local HTTP server from the JDK, so requests really go out and
 * replies come back. Each test binds a service interface to the server's base URL and sets the
 * header maps. It then issues a call by interface and method name, and checks what the server
 * received and what was parsed. The first test also shows the two error codes returned without any
 * request being sent. The second checks how a query value with plus signs is encoded.
 */
package com.cylavik.im.model.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.httplib.HttpManager;
import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;
import com.cylavik.im.model.remote.api.IRobotService;
import com.cylavik.im.model.remote.bean.ResultInfoBean;
import com.cylavik.im.model.remote.util.ConverterHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The REST layer: a business call goes by interface and method name through HttpManager, the
 * request carries a sign parameter and the set headers, and the reply is parsed into beans; with
 * no headers set the call is refused with -5, an unknown method gives -4.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDataSourceManagerTest {

    @Test
    public void signedCallReachesServerAndParsesReplyElseErrorCodes() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicReference<String> query = new AtomicReference<>();
        AtomicReference<String> header = new AtomicReference<>();
        // The handler keeps the raw query and the X-Token header for the assertions. It then
        // answers with one robot entry in the code, message and data envelope.
        server.createContext("/robot/listRobotInfo", exchange -> {
            query.set(exchange.getRequestURI().getRawQuery());
            header.set(exchange.getRequestHeaders().getFirst("X-Token"));
            byte[] body = "{\"code\":0,\"message\":\"ok\",\"data\":[{\"groupId\":77,\"version\":3}]}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length given must match the bytes written; the try block closes the body, which
            // ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            // as MainApplication.initialization does once the privacy consent is given
            PreferenceManager.init(RuntimeEnvironment.getApplication());
            RemoteDataSourceManager manager = RemoteDataSourceManager.getInstance();
            // the robot service pointed at this machine, as initServices binds it
            HttpManager.getInstance().initDataSourceService("http://127.0.0.1:" + server.getAddress().getPort() + "/",
                    IRobotService.class, ConverterHelper.gsonFactory());

            // Empty base and host maps count as no headers set, so the next call is refused with
            // -5 and never reaches the server.
            HttpManager.getInstance().setHeaderMap(new HashMap<>(), new HashMap<>());
            assertEquals(-5, manager.getRobotInfoSync("[]").getCode());
            // An unknown method name on a known interface gives -4.
            assertEquals(-4, HttpManager.getInstance().execSyncRequest("IRobotService", "noSuchMethod", "x").getCode());

            HashMap<String, String> base = new HashMap<>();
            base.put("X-Token", "tok");
            HashMap<String, HashMap<String, String>> hosts = new HashMap<>();
            // The per-host map is keyed by the bare host of the base URL, here with no extra
            // headers.
            hosts.put("127.0.0.1", new HashMap<>());
            HttpManager.getInstance().setHeaderMap(base, hosts);
            // The same call now goes out carrying the base headers.
            RemoteResponse<List<ResultInfoBean>> reply = manager.getRobotInfoSync("[]");

            assertEquals(0, reply.getCode());
            assertEquals(77L, reply.getData().get(0).getGroupId());
            assertEquals("tok", header.get());
            // The query must begin with the sign parameter and carry a value after "sign=", whose
            // five characters alone would fail the length check.
            assertTrue(query.get(), query.get().startsWith("sign=") && query.get().length() > 5);
        } finally {
            // Kept in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void queryValueIsSentAsTyped() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicReference<String> search = new AtomicReference<>();
        server.createContext("/chatFile/get", exchange -> {
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                if (pair.startsWith("search=")) {
                    // URLDecoder turns a raw plus into a space, so the value survives only if each
                    // plus was sent percent-encoded. Sent as C%2B%2B it decodes to C++, while sent
                    // raw it would decode to C followed by two spaces.
                    search.set(URLDecoder.decode(pair.substring(7), "UTF-8"));
                }
            }
            byte[] body = "{\"code\":0,\"message\":\"ok\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            PreferenceManager.init(RuntimeEnvironment.getApplication());
            HttpManager.getInstance().initDataSourceService("http://127.0.0.1:" + server.getAddress().getPort() + "/",
                    IGuaGuaDataService.class, ConverterHelper.gsonFactory());
            HashMap<String, String> base = new HashMap<>();
            base.put("X-Token", "tok");
            HashMap<String, HashMap<String, String>> hosts = new HashMap<>();
            hosts.put("127.0.0.1", new HashMap<>());
            HttpManager.getInstance().setHeaderMap(base, hosts);

            // a chat-file search for C++
            RemoteResponse<?> reply = HttpManager.getInstance().execSyncRequest("IGuaGuaDataService", "getChatFile",
                    "1", "2", "", "", "", "C++", "20", "0");

            assertEquals(0, reply.getCode());
            // The search value is the sixth argument of the call above, in the method's parameter
            // order; the server saw it unchanged after decoding.
            assertEquals("C++", search.get());
        } finally {
            server.stop(0);
        }
    }
}
