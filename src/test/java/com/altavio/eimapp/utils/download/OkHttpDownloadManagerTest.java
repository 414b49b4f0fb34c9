/*
 * Runs the singleton download manager against a JDK HttpServer on a free loopback port, serving a
 * fixed 5000-byte body, a 404 page and, in one test, a path that holds requests on latches. The
 * RxJava io and Android main-thread schedulers are swapped for trampoline, so each download call
 * runs to its end on the calling thread and the observer's fields are set before the assertions
 * read them.
 */
package com.altavio.eimapp.utils.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpDownloadManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Filled with (byte) i, so the pattern repeats every 256 bytes and any shifted or dropped
     * chunk changes the content.
     */
    private final byte[] body = new byte[5000];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.createContext("/gone.bin", exchange -> {
            byte[] page = "not found".getBytes();
            exchange.sendResponseHeaders(404, page.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(page);
            }
        });
        // A thread pool lets handlers block at the same time; with no executor, requests would run
        // one by one and the latches in the concurrent test would never open.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Resets the scheduler hooks so other tests get the real schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void downloadsWholeBodyToPathAndReportsProgress() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
        // The attach directory does not exist yet, so the download has to create it to write the
        // file.
        File target = new File(tmp.getRoot(), "attach/file.bin");
        // One-element arrays let the anonymous observer write results the test reads afterwards.
        final long[] last = {-1};
        final boolean[] completed = {false};
        final Throwable[] error = {null};
        OkHttpDownloadManager.getInstance().download(url, target.getPath(), new AbstractDownloadObserver() {
            @Override public void onSubscribe(Disposable d) { }
            @Override public void onNext(DownloadInfo info) { last[0] = info.getDownloadedBytes(); }
            @Override public void onError(Throwable e) { error[0] = e; }
            @Override public void onComplete() { completed[0] = true; }
        });
        assertNull(error[0]);
        assertEquals(true, completed[0]);
        // The last progress report equals the full 5000 bytes.
        assertEquals(body.length, last[0]);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void sameUrlAskedTwiceAtOnceIsWrittenOnce() throws Exception {
        // both requests ask for the length before either registers; a body request is held
        // until the other request has ended or also asks for the body
        CountDownLatch bothAsked = new CountDownLatch(2);
        // Needs two count-downs; e.g. if one thread's download returns without asking for the
        // body, its count-down at the end of the runnable plus the other thread's body request
        // make two.
        CountDownLatch release = new CountDownLatch(2);
        server.createContext("/twice.bin", exchange -> {
            try {
                if (exchange.getRequestHeaders().containsKey("RANGE")) {
                    release.countDown();
                    release.await();
                } else {
                    bothAsked.countDown();
                    bothAsked.await();
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/twice.bin";
        File target = new File(tmp.getRoot(), "attach/twice.bin");
        // Each thread runs its whole download on itself under the trampoline scheduler and counts
        // release down only after that download has ended.
        Runnable download = () -> {
            OkHttpDownloadManager.getInstance().download(url, target.getPath(), new AbstractDownloadObserver() {
                @Override public void onSubscribe(Disposable d) { }
                @Override public void onNext(DownloadInfo info) { }
                @Override public void onError(Throwable e) { }
                @Override public void onComplete() { }
            });
            release.countDown();
        };
        Thread first = new Thread(download);
        Thread second = new Thread(download);
        first.start();
        second.start();
        first.join();
        second.join();
        // The file holds the body exactly once, not doubled or mixed from two writers.
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void errorStatusReachesObserverAsError() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gone.bin";
        File target = new File(tmp.getRoot(), "attach/gone.bin");
        final boolean[] completed = {false};
        final Throwable[] error = {null};
        OkHttpDownloadManager.getInstance().download(url, target.getPath(), new AbstractDownloadObserver() {
            @Override public void onSubscribe(Disposable d) { }
            @Override public void onNext(DownloadInfo info) { }
            @Override public void onError(Throwable e) { error[0] = e; }
            @Override public void onComplete() { completed[0] = true; }
        });
        assertNotNull(error[0]);
        // A 404 must end the stream with onError and never onComplete.
        assertFalse(completed[0]);
    }
}
