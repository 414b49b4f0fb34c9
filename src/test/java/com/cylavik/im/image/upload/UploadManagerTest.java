/*
 * Runs UploadManager.downloadFile against a JDK HttpServer on a loopback port and waits on a
 * CountDownLatch, because the callback comes on another thread. Success means the returned path
 * starts with the given folder, ends in .amr and holds exactly the served bytes. Failure means
 * onFail ran, which the callback records as "fail". The cases covered are a normal download, the
 * same URL after the server has stopped, a 404 reply, and two downloads at once that must each get
 * their own file.
 */
package com.cylavik.im.image.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Voice download: the voice at the URL is saved as an .amr file in the given folder; a server that
 * is not there, or answers with an error status, ends in onFail.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    /**
     * Each test gets a fresh folder, so the empty-folder check after the 404 sees only what that
     * one download wrote.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Either callback counts the latch down once, so a latch of N waits for N answers of any kind.
     * The reference ends up holding the path or "fail".
     */
    private static UploadManager.DownLoadCallBack callback(AtomicReference<String> result, CountDownLatch done) {
        return new UploadManager.DownLoadCallBack() {
            @Override
            public void onSuccess(String path) {
                result.set(path);
                done.countDown();
            }

            @Override
            public void onFail() {
                result.set("fail");
                done.countDown();
            }
        };
    }

    @Test
    public void voiceIsSavedAsAmrAndMissingServerFails() throws Exception {
        // The bytes start with the readable AMR header text and end with three more bytes. The
        // check below compares the saved file byte for byte.
        final byte[] voice = {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3};
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.amr", exchange -> {
            // The length is sent up front, so the client gets a fixed-length body of exactly these
            // bytes.
            exchange.sendResponseHeaders(200, voice.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(voice);
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        // dir keeps its trailing slash, and the returned path must start with that exact string.
        String dir = tmp.getRoot().getPath() + "/";
        try {
            AtomicReference<String> result = new AtomicReference<>();
            CountDownLatch done = new CountDownLatch(1);
            UploadManager.getInstance().downloadFile(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + port + "/v.amr", dir, callback(result, done));
            // The wait is capped at 30 seconds. A false result means no callback ran in that time.
            assertTrue(done.await(30, TimeUnit.SECONDS));
            // The message argument prints the returned path if the check fails.
            assertTrue(result.get(), result.get().startsWith(dir) && result.get().endsWith(".amr"));
            assertArrayEquals(voice, Files.readAllBytes(new File(result.get()).toPath()));
        } finally {
            // Stopping the server leaves the port with nothing listening, which the second half
            // relies on.
            server.stop(0);
        }

        AtomicReference<String> failed = new AtomicReference<>();
        CountDownLatch failDone = new CountDownLatch(1);
        // Same URL and port as before, but no server now, so the connection fails and onFail must
        // be called.
        UploadManager.getInstance().downloadFile(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + port + "/v.amr", dir, callback(failed, failDone));
        assertTrue(failDone.await(30, TimeUnit.SECONDS));
        assertTrue("fail".equals(failed.get()));
    }

    @Test
    public void anErrorStatusFailsAndSavesNoVoice() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gone.amr", exchange -> {
            // The 404 still carries a body, so the client does receive bytes. Only the status
            // marks the reply as an error.
            byte[] page = "Not Found".getBytes();
            exchange.sendResponseHeaders(404, page.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(page);
            }
        });
        server.start();
        String dir = tmp.getRoot().getPath() + "/";
        try {
            AtomicReference<String> result = new AtomicReference<>();
            CountDownLatch done = new CountDownLatch(1);
            UploadManager.getInstance().downloadFile(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/gone.amr", dir, callback(result, done));
            assertTrue(done.await(30, TimeUnit.SECONDS));
            assertTrue(result.get(), "fail".equals(result.get()));
            // The folder must be empty afterwards, with not even a file holding the error page.
            assertTrue(tmp.getRoot().list().length == 0);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void twoVoicesDownloadedTogetherKeepTheirOwnFiles() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context answers every path with that path's own bytes, so a file's content shows
        // which URL it came from. For example, /a.amr yields the six bytes of "/a.amr".
        server.createContext("/", exchange -> {
            byte[] voice = exchange.getRequestURI().getPath().getBytes();
            exchange.sendResponseHeaders(200, voice.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(voice);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        String dir = tmp.getRoot().getPath() + "/";
        try {
            AtomicReference<String> a = new AtomicReference<>();
            AtomicReference<String> b = new AtomicReference<>();
            // A count of two waits for both downloads, which are started back to back without
            // waiting in between.
            CountDownLatch done = new CountDownLatch(2);
            UploadManager.getInstance().downloadFile(RuntimeEnvironment.getApplication(), url + "/a.amr", dir, callback(a, done));
            UploadManager.getInstance().downloadFile(RuntimeEnvironment.getApplication(), url + "/b.amr", dir, callback(b, done));
            assertTrue(done.await(30, TimeUnit.SECONDS));
            // Each callback must get the file for its own URL. If the files were swapped or
            // shared, one of these two checks would fail.
            assertArrayEquals("/a.amr".getBytes(), Files.readAllBytes(new File(a.get()).toPath()));
            assertArrayEquals("/b.amr".getBytes(), Files.readAllBytes(new File(b.get()).toPath()));
        } finally {
            server.stop(0);
        }
    }
}
