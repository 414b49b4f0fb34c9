/*
 * Checks ProgressManager's response wrapping. Once a listener is registered for a URL,
 * wrapResponse returns a response whose body reports progress to that listener as it is read,
 * ending in a finished report of 100 percent over the full byte count. A response for a URL with
 * no listener comes back as the very same object. The two tests use different URLs.
 */
package com.cylavik.im.image.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.image.download.body.ProgressInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProgressManagerTest {

    /**
     * Builds a 200 response carrying the given bytes, with a request for the URL attached. The
     * request URL is the only thing that separates the watched case from the unwatched one below.
     */
    private static Response response(String url, byte[] data) {
        return new Response.Builder()
                .request(new Request.Builder().url(url).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/octet-stream"), data))
                .build();
    }

    @Test
    public void reportsProgressUntilFinishedForWatchedUrl() throws Exception {
        final List<ProgressInfo> infos = new ArrayList<>();
        ProgressManager.getInstance().addListener("http://files.test/a.bin", new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                infos.add(progressInfo);
            }

            @Override
            public void onError(long id, Exception e) {
            }
        });

        // Reading the whole body drives the progress reports. 4096 bytes read back out shows the
        // wrapper passes the data through unchanged.
        Response wrapped = ProgressManager.getInstance().wrapResponse(response("http://files.test/a.bin", new byte[4096]));
        assertEquals(4096, wrapped.body().bytes().length);
        // Progress reaches the listener through the main looper, so the looper is idled before the
        // list is read.
        ShadowLooper.idleMainLooper();

        assertTrue(infos.size() >= 1);
        ProgressInfo last = infos.get(infos.size() - 1);
        assertTrue(last.isFinish());
        // 4096 of 4096 bytes read gives 100 percent.
        assertEquals(100, last.getPercent());
        assertEquals(4096, last.getCurrentBytes());
    }

    @Test
    public void leavesOtherResponsesUntouched() {
        Response plain = response("http://files.test/other.bin", new byte[8]);
        // Uses assertSame, not equality, so an unwatched URL gets no wrapper at all.
        assertSame(plain, ProgressManager.getInstance().wrapResponse(plain));
    }
}
