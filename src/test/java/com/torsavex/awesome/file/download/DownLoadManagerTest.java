/*
 * Serves fixed responses from an in-process HTTP server on a free local port and points the
 * download manager singleton at it, once with the full set of arguments and once with the short
 * form. Callbacks arrive off the test thread, so each call gets its own Result whose latch the
 * test waits on. The server is stopped in finally, so its port is released even when an assertion
 * fails.
 */
package com.torsavex.awesome.file.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.torsavex.awesome.file.download.protocol.Response;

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

/**
 * A download lands under its name in the folder asked for; a server error ends in REQUEST_FAILED.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects one download's outcome. The latch opens on onFinish, on onError, or on any state
     * other than OK, so OK state updates alone never release it; failed keeps the non-OK state.
     */
    private static class Result implements IDownLoadCallBack {
        final CountDownLatch done = new CountDownLatch(1);
        Response.State failed;
        String path;
        long total;

        @Override
        public void onStateChanged(Response.State state, int downloadId, int progress, long currentLength,
                                   long totalLength, String localUri, String... extra) {
            if (state != Response.State.OK) {
                failed = state;
                done.countDown();
            }
        }

        @Override
        public void onError(int errorType, String errorMessage, String... extra) {
            done.countDown();
        }

        @Override
        public void onFinish(int downloadId, long totalLength, String localUri) {
            path = localUri;
            total = totalLength;
            done.countDown();
        }
    }

    @Test
    public void downloadsIntoTheFolderAndReportsFailures() throws Exception {
        final byte[] body = "%PDF-1.4 sample".getBytes("UTF-8");
        // Port 0 lets the system choose a free port; the real port is read back when the base URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/doc.pdf", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing.pdf", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File dir = new File(context.getCacheDir(), "dl");
            File temp = new File(context.getCacheDir(), "dl-temp");

            Result ok = new Result();
            // Target folder and name are given together with a separate temp folder. The finished
            // file must sit at dir/doc.pdf with the exact served bytes and length, and the temp
            // folder must exist and be empty.
            DownLoadManager.getInstance().download(context, base + "/doc.pdf", dir.getPath(), "doc.pdf",
                    "", "", false, temp.getPath(), ok);
            assertTrue(ok.done.await(30, TimeUnit.SECONDS));
            assertEquals(new File(dir, "doc.pdf").getAbsolutePath(), ok.path);
            assertEquals(body.length, ok.total);
            assertArrayEquals(body, Files.readAllBytes(new File(ok.path).toPath()));
            assertEquals(0, temp.list().length);

            Result missing = new Result();
            // The short overload chooses its own location, and a 404 must be reported as
            // REQUEST_FAILED.
            DownLoadManager.getInstance().download(context, base + "/missing.pdf", missing);
            assertTrue(missing.done.await(30, TimeUnit.SECONDS));
            assertEquals(Response.State.REQUEST_FAILED, missing.failed);
        } finally {
            server.stop(0);
        }
    }
}
