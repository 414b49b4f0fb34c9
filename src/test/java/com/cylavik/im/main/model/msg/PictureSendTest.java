/*
 * Sends one generated JPEG through ChatProvider.sendFileMessages and follows it to the long link.
 * A MockWebServer stands in for the cloud storage: a dispatcher answers the sign, upload and show
 * paths, and a reflection swap points UploadRequestV2's client at it. A LongLinkServer records the
 * 1006 send and acks it with id 889. The test waits until the send arrives, then checks that its
 * content's url is the address /v2/show gave for key k1 and that its type is 1. All three servers
 * are closed in finally.
 */
package com.cylavik.im.main.model.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cylavik.im.MarsManager;
import com.cylavik.im.main.app.LongLinkServer;
import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.utils.controller.TokenController;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.pigeon.protocol.protobuf.C2CSend;
import com.torsavex.awesome.file.upload2.network.UploadRequestV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A picture sent in a chat is compressed, stored in the cloud storage (sign, PUT, show) and sent over the long
 * link with its address, which acks it.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureSendTest {

    @Test
    public void aPictureIsStoredAndSentWithItsAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartedData.start();
        assertTrue(DBHelper.getInstance().openDatabaseAsync(app));
        // the cloud storage on this machine: a key for the file, its bytes kept, its address
        MockWebServer storage = new MockWebServer();
        // The base URL without its trailing slash, so "at" plus "/k1" has exactly one slash. The
        // sign reply sends uploads back to this host.
        String at = storage.url("").toString().replaceAll("/$", "");
        storage.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // The /v2/sign reply names PUT, this host, and the file name from the file_names
                // query mapped to key k1 with no headers; /v2/show maps k1 to at/k1. Every other
                // path inside the envelope gets an empty object.
                String path = r.getRequestUrl().encodedPath();
                String data = path.equals("/v2/sign") ? "{\"method\":\"PUT\",\"host\":\"" + at + "\",\"paramsDict\":{\""
                        + r.getRequestUrl().queryParameter("file_names") + "\":{\"dbKey\":\"k1\",\"headers\":{}}}}"
                        : path.equals("/v2/show") ? "{\"k1\":\"" + at + "/k1\"}" : "{}";
                // The PUT to /k1 gets a bare "{}"; every other path is wrapped as
                // {"code":200,"data":...}.
                return new MockResponse().setBody(path.equals("/k1") ? "{}" : "{\"code\":200,\"data\":" + data + "}");
            }
        });
        // Reflection swaps the singleton's private client for a copy whose interceptor sends every
        // request, the PUT to the signed host included, to the mock storage over plain http.
        java.lang.reflect.Field client = UploadRequestV2.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(UploadRequestV2.getInstance(), UploadRequestV2.getInstance().getClient().newBuilder().addInterceptor(chain ->
                chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder().scheme("http")
                        .host(storage.getHostName()).port(storage.getPort()).build()).build())).build());
        AtomicReference<C2CSend.C2CSendRequest> sent = new AtomicReference<>();
        // Records the 1006 send and acks it with id 889 and server seq 5; other commands get empty
        // replies.
        ServerSocket link = LongLinkServer.start(app, "ann", 11L, (cmdId, body) -> {
            if (cmdId != 1006) {
                return new byte[0];
            }
            sent.set(C2CSend.C2CSendRequest.parseFrom(body));
            return C2CSend.C2CSendResponse.newBuilder().setMsgid(889).setServerSeq(5).setTimestamp(1234).build().toByteArray();
        });
        MarsManager.startMars();
        TokenController.getInstance().authenticate(11L, "tok", app, false);
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // Writes a real 64x48 RGB JPEG into the cache directory, so the send path has an actual
        // image file to read.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        FileMsgEntity file = new FileMsgEntity();
        file.setFilePath(photo.getPath());
        ChatProvider provider = new ChatProvider();
        provider.setConvInfo(3003L, 1);
        try {
            provider.sendFileMessages(java.util.Collections.singletonList(file), 101);
            // waitUntil's result is asserted, so a send that never arrives fails here rather than
            // at the reads below.
            assertTrue(UiRun.waitUntil(() -> sent.get() != null));
            // The send's content is JSON whose url must equal at/k1, the address that only
            // /v2/show hands out, which shows the send carries the stored address.
            assertEquals(at + "/k1", new org.json.JSONObject(sent.get().getContent()).getString("url"));
            assertEquals(1, sent.get().getType());
        } finally {
            // Mars, the long-link socket and the storage server are all stopped, even when an
            // assertion fails.
            MarsManager.shutdownMars();
            link.close();
            storage.shutdown();
        }
    }
}
