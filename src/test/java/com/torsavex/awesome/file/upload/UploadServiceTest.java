/*
 * Plays the storage service with three local endpoints: create, upload and complete. Each endpoint
 * appends a line to a shared log, so the test can check the order and content of the requests. The
 * upload service takes its target from a JSON config whose base_url points at this server, and it
 * reports through OnUploadCallback on another thread, so the test polls a two-slot result array.
 * The first run succeeds with two parts; a flag then makes the part endpoint refuse, and a second
 * file must end in onFailure.
 */
package com.torsavex.awesome.file.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A file goes to the storage service in parts: the upload is created, each 1 MB part is sent
 * signed, and completing it gives the file's download url. A refused part ends in onFailure.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sends the body as UTF-8 with its exact length as Content-Length, then closes the response
     * stream.
     */
    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void fileIsUploadedInSignedParts() throws Exception {
        // The handlers run on the server's threads while the test reads the log, hence the
        // synchronized list.
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        // A one-element array lets the handler, which can only capture effectively final locals,
        // see the flag the test flips later.
        final boolean[] refuseParts = {false};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/multipart/create", exchange -> {
            calls.add("create " + exchange.getRequestHeaders().getFirst("X-Gss-Bucket"));
            answer(exchange, 200, "{\"upload_id\":\"u1\"}");
        });
        server.createContext("/api/multipart/upload", exchange -> {
            // Logs the part-number header and whether Authorization begins with the access key
            // followed by a colon, for example "part 1 true".
            calls.add("part " + exchange.getRequestHeaders().getFirst("X-Gss-Part-Number")
                    + " " + exchange.getRequestHeaders().getFirst("Authorization").startsWith("ak:"));
            // The whole part body is read before the server answers.
            exchange.getRequestBody().readAllBytes();
            if (refuseParts[0]) {
                answer(exchange, 403, "{\"message\":\"denied\"}");
            } else {
                answer(exchange, 200, "{\"etag\":\"e\"}");
            }
        });
        server.createContext("/api/multipart/complete", exchange -> {
            calls.add("complete");
            answer(exchange, 200, "");
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File file = new File(context.getCacheDir(), "video.mp4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // 1024 * 1024 + 10 is 1,048,586 bytes: one full 1 MB part plus a second part of 10
                // bytes, hence parts 1 and 2 in the log.
                out.write(new byte[1024 * 1024 + 10]);
            }
            String config = "{\"upload_way\":\"cylavik_cloud\",\"access_key\":\"ak\",\"secret_key\":\"sk\","
                    + "\"base_url\":\"" + base + "\",\"bucket\":\"aq\",\"path\":\"video\"}";
            final Object[] result = new Object[2];
            OnUploadCallback callback = new OnUploadCallback() {
                @Override
                public void onSuccess(List<UploadFileModel> files) {
                    result[0] = files;
                }

                @Override
                public void onFailure(UploadFileModel f, int errCode, String errMsg) {
                    result[1] = errCode + " " + errMsg;
                }

                @Override
                public void onProgress(int totalFileCount, int finishFileCount) {
                }
            };
            UploadService.getInstance().upload(context, Collections.singletonList(file.getPath()), config, callback);
            waitFor(result);
            @SuppressWarnings("unchecked")
            List<UploadFileModel> files = (List<UploadFileModel>) result[0];
            assertEquals(1, files.size());
            // The download URL is built from base_url, then bucket aq, then path video.
            assertTrue(files.get(0).downloadUrl, files.get(0).downloadUrl.startsWith(base + "/aq/video/"));
            assertEquals(java.util.Arrays.asList("create aq", "part 1 true", "part 2 true", "complete"), calls);

            refuseParts[0] = true;
            File other = new File(context.getCacheDir(), "other.mp4");
            try (FileOutputStream out = new FileOutputStream(other)) {
                out.write(new byte[10]);
            }
            // Clearing the success slot keeps waitFor from returning at once on the first run's
            // result. The 10-byte file fits in one part, which the server refuses with 403.
            result[0] = null;
            UploadService.getInstance().upload(context, Collections.singletonList(other.getPath()), config, callback);
            waitFor(result);
            // errCode is the HTTP status and errMsg is the message field of the refusal body.
            assertEquals("403 denied", result[1]);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Returns as soon as either slot has been written, whichever callback fired.
     */
    private static void waitFor(Object[] result) throws InterruptedException {
        UiRun.waitUntil(() -> result[0] != null || result[1] != null);
    }

    @Test
    public void aFileThatCannotBeReadEndsInOnFailure() throws Exception {
        // The file named in the list was never written, so reading it fails and the callback's
        // code must be -1.
        String config = "{\"upload_way\":\"cylavik_cloud\",\"access_key\":\"ak\",\"secret_key\":\"sk\","
                + "\"base_url\":\"http://127.0.0.1:9\",\"bucket\":\"aq\",\"path\":\"video\"}";
        final Object[] result = new Object[2];
        UploadService.getInstance().upload(context,
                Collections.singletonList(new File(context.getCacheDir(), "gone.mp4").getPath()), config,
                new OnUploadCallback() {
                    @Override
                    public void onSuccess(List<UploadFileModel> files) {
                        result[0] = files;
                    }

                    @Override
                    public void onFailure(UploadFileModel f, int errCode, String errMsg) {
                        result[1] = errCode + " " + errMsg;
                    }

                    @Override
                    public void onProgress(int totalFileCount, int finishFileCount) {
                    }
                });
        waitFor(result);
        assertTrue(String.valueOf(result[1]), String.valueOf(result[1]).startsWith("-1 "));
    }
}
