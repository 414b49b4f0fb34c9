/*
 * Runs openPDF end to end against a local HTTP server that counts requests. startPdfActivity must
 * start CommonPdfActivity with an intent. The first activity built from that intent downloads the
 * file to download/contract.pdf under the app's files dir and reports the path through
 * getLocalPdfPath. A second activity from the same intent shows the kept file, and a final request
 * count of 1 proves it read the local copy.
 */
package com.torsavex.awesome.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cylavik.im.main.ui.UiRun;
import com.sun.net.httpserver.HttpServer;
import com.torsavex.awesome.utils.UtilsConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * openPDF: the page downloads the document into the app's download folder and remembers it, so
 * opening the same url again reads the local file without downloading.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonPdfActivityTest {

    @Test
    public void documentIsDownloadedOnceAndKept() throws Exception {
        final byte[] body = "%PDF-1.4\n%%EOF".getBytes("UTF-8");
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/contract.pdf", exchange -> {
            requests.incrementAndGet();
            // The content length is sent up front, and file.length() is later compared against it.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // as the app does at start: the utils read the application context from here
            UtilsConfiguration.getInstance().init(app);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/contract.pdf";
            OpenPdfService.getInstance().startPdfActivity(app, "合同", url);
            Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(CommonPdfActivity.class.getName(), intent.getComponent().getClassName());

            CommonPdfActivity page = Robolectric.buildActivity(CommonPdfActivity.class, intent).setup().get();
            // The path appears only once the download has finished, so the test polls instead of
            // reading it at once.
            UiRun.waitUntil(() -> page.getLocalPdfPath(url) != null);
            File file = new File(page.getLocalPdfPath(url));
            assertTrue(file.getPath(), file.isFile());
            assertEquals(body.length, file.length());
            // The expected path combines the app's files dir, a download folder and the URL's file
            // name contract.pdf.
            assertEquals(new File(app.getFilesDir(), "download/contract.pdf").getPath(), file.getPath());

            CommonPdfActivity again = Robolectric.buildActivity(CommonPdfActivity.class, intent).setup().get();
            // Waiting until the view has children shows that the second page rendered before the
            // request count is read.
            UiRun.waitUntil(() -> again.mPdfView.getChildCount() > 0); // the kept file is shown
            assertEquals(1, requests.get());
        } finally {
            // stop(0) returns without waiting for open exchanges to finish.
            server.stop(0);
        }
    }
}
