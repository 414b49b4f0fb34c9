/*
 * Downloads through DownLoadManager from a JDK HttpServer on a free loopback port, with HttpEngine
 * started beforehand and stopped afterwards. One request fetches /f.txt and is checked for OK
 * state, request id, both byte counts and the saved file's bytes. The other asks for /gone.txt,
 * which answers 404, and must report REQUEST_FAILED. Each request signals its outcome through a
 * latch in its callback, and the controller kept per request id is checked after each outcome.
 */
package com.cylavik.im.main.model.source.remote.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.main.model.source.remote.download.engine.HttpEngine;
import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A chat file fetched as the file-list and download screens fetch it, from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerTest {

    /**
     * Collects the callback that ends a download and releases done, so the test thread can wait on
     * it with a timeout.
     */
    private static class Result implements IDownLoadCallBack {
        final CountDownLatch done = new CountDownLatch(1);
        Response.State state;
        int id;
        long bytes;
        long length;

        /**
         * Calls in OK state below 100 are progress and are ignored; only a failure or the call
         * reporting 100 sets the fields and opens the latch. If an OK download never reports 100,
         * the wait times out and the test fails.
         */
        @Override
        public void onResult(Response.State result, int reqId, int recvTotal, long total, long totalLength) {
            // as the download screens read it: a percentage, finished at 100
            if (result != Response.State.OK || recvTotal == 100) {
                state = result;
                id = reqId;
                bytes = total;
                length = totalLength;
                done.countDown();
            }
        }
    }

    @Test
    public void publicFileIsSavedAndAMissingOneReportsFailure() throws Exception {
        final byte[] body = "chat file body".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, read back below for the base URL; a backlog of
        // 0 leaves the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f.txt", exchange -> {
            // The declared length matches the body, 14 bytes for chat file body, which both byte
            // counts below must equal.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/gone.txt", exchange -> {
            // A length of -1 sends the 404 with no response body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // started by the download screens while they show
        HttpEngine.getInstance().start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "files/f.txt");
            DownLoadManager manager = DownLoadManager.getInstance();

            Result ok = new Result();
            manager.startDownload(base + "/f.txt", saved.getPath(), 7, "public", false, true, ok);
            // await returns false if no outcome arrives within 30 seconds, and the assertion then
            // fails.
            assertTrue(ok.done.await(30, TimeUnit.SECONDS));
            assertEquals(Response.State.OK, ok.state);
            assertEquals(7, ok.id);
            assertEquals(body.length, ok.bytes);
            assertEquals(body.length, ok.length);
            assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
            // kept for the screen to cancel; cancelling forgets it
            assertNotNull(manager.cancelRequest(7));
            assertNull(manager.getController(7));

            Result missing = new Result();
            // A separate target path keeps this request apart from the file saved above.
            manager.downloadFile(base + "/gone.txt", saved.getPath() + ".2", 8, "public", false, missing);
            assertTrue(missing.done.await(30, TimeUnit.SECONDS));
            assertEquals(Response.State.REQUEST_FAILED, missing.state);
            // A failed request leaves no controller behind for its id.
            assertNull(manager.getController(8));
        } finally {
            // The engine and server are stopped in finally so neither outlives a failed assertion.
            HttpEngine.getInstance().stop();
            server.stop(0);
        }
    }
}
