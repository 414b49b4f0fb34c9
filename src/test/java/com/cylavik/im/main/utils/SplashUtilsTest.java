/*
 * Exercises SplashUtils against a JDK HttpServer on a random local port. updateSplash takes the
 * old image URL, the new one and a jump link. It deletes the old cached file at once and downloads
 * the new image into a file named by getCacheFileName. isSplashReady is read as the outcome.
 * Downloads are asynchronous, so each test waits for the file or for the pool to drain before
 * asserting.
 */
package com.cylavik.im.main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/** The splash image the start screen shows, fetched from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SplashUtilsTest {

    @Test
    public void newImageIsFetchedAndAChangedOneReplacesIt() throws Exception {
        StartedData.start();
        // A 3000-byte body. Only its length is compared, never its content.
        final byte[] image = new byte[3000];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
        });
        final AtomicInteger askedB = new AtomicInteger();
        server.createContext("/b.png", exchange -> {
            askedB.incrementAndGet();
            // A 404 with length -1 sends no body. The counter shows the download was still
            // attempted.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            String a = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
            String b = "http://127.0.0.1:" + server.getAddress().getPort() + "/b.png";
            // No splash has been fetched yet, so none is ready.
            assertFalse(SplashUtils.isSplashReady());

            // An empty old URL means there is no previous image to delete. The jump link is stored
            // in preferences, as checked below.
            SplashUtils.updateSplash("", a, "https://m.brand.example/promo");
            File fileA = new File(SplashUtils.getSplashDir(), SplashUtils.getCacheFileName(a));
            // Waits for all 3000 bytes, since the file can exist while it is still being written.
            UiRun.waitUntil(() -> fileA.exists() && fileA.length() == image.length);
            assertTrue(SplashUtils.isSplashReady());
            assertEquals("https://m.brand.example/promo", PreferenceManager.getInstance().getString("config_file", "jump_url"));

            // the config names another image that the server doesn't have
            SplashUtils.updateSplash(a, b, "");
            // Asserted straight after the call, so the old image is deleted inside updateSplash,
            // before b's request is even answered.
            assertFalse(fileA.exists());
            // The request count alone could be reached while the failed download is still running.
            // The idle pool shows that it has finished.
            UiRun.waitUntil(() -> askedB.get() == 1 && downloadsEnded()); // b's download was answered and has ended
            // The 404 leaves no new image, and a's file is gone, so nothing is ready.
            assertFalse(SplashUtils.isSplashReady());
        } finally {
            server.stop(0);
        }
    }

    /** A server that sends the image without its length (chunked): the whole image is kept and shown. */
    @Test
    public void anImageSentWithoutItsLengthIsKept() throws Exception {
        StartedData.start();
        final byte[] image = new byte[3000];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final AtomicInteger asked = new AtomicInteger();
        server.createContext("/c.png", exchange -> {
            asked.incrementAndGet();
            // In the JDK server a length of 0 selects chunked transfer, so the client gets no
            // Content-Length to compare against.
            exchange.sendResponseHeaders(200, 0); // no length: chunked
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
        });
        server.start();
        try {
            String c = "http://127.0.0.1:" + server.getAddress().getPort() + "/c.png";
            SplashUtils.updateSplash("", c, "");
            // A growing file cannot show that the download finished, so the wait is on the request
            // count and an idle pool.
            UiRun.waitUntil(() -> asked.get() == 1 && downloadsEnded());
            assertTrue(SplashUtils.isSplashReady());
            // All 3000 bytes are kept even though no expected length was announced.
            assertEquals(image.length, new File(SplashUtils.getSplashDir(), SplashUtils.getCacheFileName(c)).length());
        } finally {
            server.stop(0);
        }
    }

    /** The app's pool, which runs the downloads, has no task running or waiting. */
    private static boolean downloadsEnded() {
        try {
            // The pool field is private, so it is read by reflection. If the field is renamed,
            // this throws IllegalStateException.
            Field field = ThreadPoolUtils.class.getDeclaredField("executor");
            field.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(ThreadPoolUtils.getInstance());
            // Both checks are needed. A task can sit in the queue before it becomes active, and an
            // active task leaves the queue empty.
            return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
