/*
 * Runs H5Upload against a local ApiServer that plays the cloud storage. The token request returns
 * a host on that server and a path for each file name, the PUT to that path answers an etag, and
 * the upload callback answers empty JSON. Before each upload, cloudDiskAt points the
 * CloudDiskRequest singleton's service at that server, and the finally blocks clear it again. One
 * test expects a single success report with a CDN url; the other expects a single failure for a
 * batch whose token requests all fail.
 */
package com.cylavik.im.main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.upload.network.cloudDisk.CloudDiskApiService;
import com.cylavik.im.upload.network.cloudDisk.CloudDiskRequest;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A page's upload through the cloud storage's multi-block upload: the page hears of each file's end. */
@RunWith(RobolectricTestRunner.class)
public class H5UploadTest {

    @Test
    public void aSingleFileUploadedIsReportedWithItsUrl() throws Exception {
        Application app = UiRun.agreedAndLoggedIn();
        UploadManager.getInstance().init(app); // as MainActivity does after login
        // The file lives in the app's files directory and is deleted in finally, so each run
        // starts without it.
        File file = new File(app.getFilesDir(), "note.txt");
        try (FileWriter w = new FileWriter(file)) {
            w.write("note body");
        }
        ApiServer api = new ApiServer();
        CloudDiskRequest disk = cloudDiskAt(api);
        try {
            // The token answer's host is this server's /bucket. paramsDict keys its entry by the
            // file name note.txt, giving that file the path /k1.txt and the dbKey k1.
            api.ok("/pigeon-rest-web/fileHelp/getTempTokenV2", "{\"channel\":4,\"method\":\"PUT\",\"host\":\"" + api.server.url("/bucket")
                    + "\",\"paramsDict\":{\"note.txt\":{\"uri\":\"/k1.txt\",\"dbKey\":\"k1\",\"headers\":{}}}}");
            // Host plus uri gives /bucket/k1.txt, where the upload must land to get etag e1.
            api.answers.put("/bucket/k1.txt", "{\"etag\":\"e1\"}");
            // The upload's completion is reported to this endpoint, and the wait below requires
            // that request too.
            api.ok("/pigeon-rest-web/fileHelp/uploadCallBack", "{}");
            List<String> heard = new CopyOnWriteArrayList<>();
            new H5Upload("public", "b1", "https://cdn.example", "", Collections.singletonList(file.getPath()), new H5Upload.UploadListener() {
                @Override
                public void onSuccess(List<String> urls) {
                    heard.add("success " + urls);
                }

                @Override
                public void onFail() {
                    heard.add("fail");
                }
            }).upload();

            // The test waits for both the listener's report and the callback request, so it ends
            // only after both have happened.
            assertTrue(UiRun.waitUntil(() -> !heard.isEmpty() && api.requests.containsKey("/pigeon-rest-web/fileHelp/uploadCallBack")));
            assertEquals(1, heard.size());
            // The url is the CDN base, then the bucket b1, then one path segment ending in .txt.
            // The segment is matched loosely, so the uploaded file need not keep the name
            // note.txt.
            assertTrue(heard.get(0), heard.get(0).matches("success \\[https://cdn\\.example/b1/[^/]+\\.txt\\]"));
        } finally {
            file.delete();
            // Clearing apiService keeps the singleton from pointing at this server once it is
            // closed.
            ReflectionHelpers.setField(disk, "apiService", null);
            api.close();
        }
    }

    @Test
    public void aBatchWhoseFilesAllFailIsReportedAsFailed() throws Exception {
        Application app = UiRun.agreedAndLoggedIn();
        UploadManager.getInstance().init(app);
        File a = new File(app.getFilesDir(), "a.txt");
        File b = new File(app.getFilesDir(), "b.txt");
        for (File file : new File[]{a, b}) {
            try (FileWriter w = new FileWriter(file)) {
                w.write("note body");
            }
        }
        ApiServer api = new ApiServer();
        CloudDiskRequest disk = cloudDiskAt(api);
        try {
            // the storage refuses every file's upload token
            api.fail("/pigeon-rest-web/fileHelp/getTempTokenV2", 500, "busy");
            List<String> heard = new CopyOnWriteArrayList<>();
            // Two files go into one batch, so the test expects one report for both rather than one
            // per file.
            new H5Upload("public", "b1", "https://cdn.example", "", java.util.Arrays.asList(a.getPath(), b.getPath()), new H5Upload.UploadListener() {
                @Override
                public void onSuccess(List<String> urls) {
                    heard.add("success " + urls);
                }

                @Override
                public void onFail() {
                    heard.add("fail");
                }
            }).upload();

            // Only a fail entry should be heard, with no success.
            assertTrue(UiRun.waitUntil(() -> !heard.isEmpty()));
            // The list must hold exactly one fail and no success when the first report has
            // arrived.
            assertEquals(Collections.singletonList("fail"), heard);
        } finally {
            a.delete();
            b.delete();
            // Cleared as in the first test, so the singleton no longer points at this server once
            // it is closed.
            ReflectionHelpers.setField(disk, "apiService", null);
            api.close();
        }
    }

    /** The cloud disk's service, as built for its host, sent to this machine instead. */
    private static CloudDiskRequest cloudDiskAt(ApiServer api) {
        CloudDiskRequest disk = CloudDiskRequest.getInstance();
        // The singleton's own Retrofit is reused through newBuilder, so its client and converters
        // stay and only the base url changes.
        retrofit2.Retrofit online = ReflectionHelpers.getField(disk, "retrofit");
        // The tests' token and callback paths begin with /pigeon-rest-web/, matching this base url
        // on the local server.
        ReflectionHelpers.setField(disk, "apiService", online.newBuilder().baseUrl(api.server.url("/pigeon-rest-web/")).build()
                .create(CloudDiskApiService.class));
        return disk;
    }
}
