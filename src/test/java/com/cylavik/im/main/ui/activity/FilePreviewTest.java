/*
 * Covers three file screens. TextViewerActivity reads a local text file into its view, with
 * AsyncTask work run in place. DownloadFileActivity fetches from a local HttpServer and turns its
 * button from start to open. A second tap opens the saved file, a new visit finds it done, and
 * only one request is served in all. Started with no extras, it finishes at once. Cancelling its
 * more menu for a file already saved shows no toast. BigTextActivity renders HTML and closes on a
 * tap.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.utils.CommonUtils;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;
import com.cylavik.im.main.ui.UiRun;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 24 (download / open files: DownloadFileActivity, TextViewerActivity, BigTextActivity). */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewTest {
    private MainApplication app;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        app.initialization(); // as the privacy consent does
        // as initialization's start thread does (it may still be waiting on the network)
        RxPermissionUtils.getInstance().setApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aTextFileIsReadIntoTheViewer() throws Exception {
        File txt = new File(app.getFilesDir(), "notes.txt");
        try (FileWriter w = new FileWriter(txt)) {
            w.write("first line\nsecond line");
        }
        // the reading task runs in place: an earlier test's task may still hold the shared AsyncTask queue
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(app, TextViewerActivity.class)
                .putExtra("text_path", txt.getPath()).putExtra("text_url", "");
        Activity viewer = Robolectric.buildActivity(TextViewerActivity.class, intent).setup().get();
        TextView shown = viewer.findViewById(R.id.text_viewer_content);
        // Idling delivers the task's result to the TextView before the assertion.
        ShadowLooper.idleMainLooper();
        assertEquals("first line\nsecond line", shown.getText().toString());
    }

    @Test
    public void aFileLinkIsDownloadedOnceThenOfferedToOpen() throws Exception {
        byte[] body = new byte[20000]; // several reads, so progress passes through its steps
        AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the URL is built. served counts every request to /report.pdf.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report.pdf", exchange -> {
            served.incrementAndGet();
            // The full length of 20000 bytes is sent before the body, then the body is written and
            // the stream closed.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report.pdf";
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // The starter only records the intent on the host; the download screen is built from
            // that recorded intent.
            DownloadFileActivity.startActivity(host, "report.pdf", url, "");
            Intent started = shadowOf(host).getNextStartedActivity();
            Activity download = Robolectric.buildActivity(DownloadFileActivity.class, started).setup().get();
            ShadowLooper.idleMainLooper();
            assertEquals("report.pdf", ((TextView) download.findViewById(R.id.file_name_tv)).getText().toString());
            TextView button = download.findViewById(R.id.download_btn);
            // Before any tap, the button offers to start the download.
            assertEquals(app.getString(R.string.start_download), button.getText().toString());

            button.performClick();
            String open = app.getString(R.string.open_with_other_apps);
            // The button turns into the open-with string only when the download has finished, so
            // the test waits for that text.
            UiRun.waitUntil(() -> open.contentEquals(button.getText()));
            assertEquals(open, button.getText().toString());
            // a second tap opens the saved file instead of downloading it again
            button.performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(download).getNextStartedActivity().getAction());
            // and a later visit finds it done
            Activity again = Robolectric.buildActivity(DownloadFileActivity.class, started).setup().get();
            ShadowLooper.idleMainLooper();
            assertEquals(open, ((TextView) again.findViewById(R.id.download_btn)).getText().toString());
            // One request in all: the second tap and the later visit both used the saved file.
            assertEquals(1, served.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withNothingToDownloadTheScreenCloses() {
        Activity download = Robolectric.buildActivity(DownloadFileActivity.class,
                new Intent(app, DownloadFileActivity.class)).setup().get();
        // An intent with no extras gives nothing to download, and the screen is already finishing
        // once setup returns.
        assertTrue(download.isFinishing());
    }

    @Test
    public void longHtmlTextIsRenderedAndATapCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BigTextActivity.startBigTextHtmlActivity(host, "<p>Hello</p><b>world</b>");
        Activity page = Robolectric.buildActivity(BigTextActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView text = page.findViewById(R.id.big_text_content);
        // The paragraph and bold tags render as the two lines Hello and world. trim removes any
        // blank space at the ends.
        assertEquals("Hello\nworld", text.getText().toString().trim());
        assertFalse(page.isFinishing());
        text.performClick();
        // A tap anywhere on the text finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void cancellingTheMoreMenuSavesNoPicture() throws Exception {
        String dir = CommonUtils.getInstance().getFilesDir(); // the file is already here in full, so the menu is offered
        new File(dir).mkdirs();
        // The file is named by buildThumbnailName from the name and URL. Its 3 bytes match the
        // size 3 passed to the starter below.
        try (FileWriter w = new FileWriter(dir + "/" + CommonUtils.getInstance().buildThumbnailName("photo.jpg", "photo.jpg"))) {
            w.write("abc");
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // This starter takes a null first argument, the name, the size and the URL.
        DownloadFileActivity.startActivity(host, null, "photo.jpg", 3L, "http://127.0.0.1:1/photo.jpg");
        Activity download = Robolectric.buildActivity(DownloadFileActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        UiRun.tap(download.findViewById(R.id.iv_right));
        // The dialog's cancel must close it and leave no toast at all.
        UiRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull("nothing is saved to the album", ShadowToast.getLatestToast());
    }
}
