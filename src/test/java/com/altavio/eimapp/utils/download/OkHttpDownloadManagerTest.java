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
    private final byte[] body = new byte[5000];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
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
        server.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        server.stop(0);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void downloadsWholeBodyToPathAndReportsProgress() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
        File target = new File(tmp.getRoot(), "attach/file.bin");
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
        assertEquals(body.length, last[0]);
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
        assertFalse(completed[0]);
    }
}
