/*
 * Runs SpeechUtils.recognizeVoice end to end against two servers on this machine. A mock API
 * answers the cloud disk's download-URL request, and a JDK HttpServer sends the audio in paced
 * parts. The test expects one report to the listener once the whole file is saved, even though the
 * file arrives over several reads. Every service, engine and server that it changes is restored or
 * stopped in the finally block.
 */
package com.cylavik.im.main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.model.source.remote.download.engine.HttpEngine;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.upload.network.cloudDisk.CloudDiskApiService;
import com.cylavik.im.upload.network.cloudDisk.CloudDiskRequest;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A voice message's text: its audio is fetched from the cloud disk, then decoded and sent to the recognizer. */
@RunWith(RobolectricTestRunner.class)
public class SpeechUtilsTest {

    @Test
    public void aVoiceFetchedInSeveralReadsIsRecognizedOnceWhole() throws Exception {
        Application app = UiRun.agreedAndLoggedIn();
        ApiServer api = new ApiServer();
        // the cloud disk's service, as built for its host, sent to this machine instead
        CloudDiskRequest disk = CloudDiskRequest.getInstance();
        // The Retrofit built for the real host is read by reflection, so newBuilder keeps its
        // client and converters and only the base URL points at the mock server.
        retrofit2.Retrofit online = ReflectionHelpers.getField(disk, "retrofit");
        ReflectionHelpers.setField(disk, "apiService", online.newBuilder().baseUrl(api.server.url("/pigeon-rest-web/")).build()
                .create(CloudDiskApiService.class));
        // This is the path where the download is expected to land. The file server polls its
        // length to pace each part.
        File saved = new File(CommonUtils.getInstance().getFilesDir(), "v1.amr");
        byte[] part = new byte[64];
        // the voice comes in three parts, each sent once the app has stored the one before
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/v1.amr", exchange -> {
            // The full length, 3 × 64 = 192 bytes, is declared up front, so the client receives a
            // fixed-length body rather than chunks.
            exchange.sendResponseHeaders(200, 3 * part.length);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int sent = 1; sent <= 3; sent++) {
                    out.write(part);
                    out.flush();
                    // Before writing the next part, waits up to 1500 × 20 ms = 30 s for the saved
                    // file to reach sent × 64 bytes. This makes each part reach the app as a
                    // separate read. On timeout the loop simply moves on.
                    for (int look = 0; look < 1500 && saved.length() < sent * part.length; look++) {
                        Thread.sleep(20);
                    }
                }
            } catch (InterruptedException e) {
                // Keeps the interrupt status set on the server thread after try-with-resources has
                // closed the body.
                Thread.currentThread().interrupt();
            }
        });
        files.start();
        // Started here and stopped in the finally block, so the engine's lifecycle is paired with
        // this test.
        HttpEngine.getInstance().start(); // as the download screens do
        try {
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/v1.amr";
            // The getUrlV2 answer is a JSON string literal, hence the added quotes around the
            // local file server's URL.
            api.ok("/pigeon-rest-web/fileHelp/getUrlV2", "\"" + url + "\"");
            FileMsgEntity file = new FileMsgEntity();
            file.setUrl(url);
            ChatMsgEntity message = new ChatMsgEntity();
            message.setFileMsg(file);
            // Copy-on-write, because the listener can be called from a worker thread while the
            // test thread reads the list.
            List<String> heard = new CopyOnWriteArrayList<>();
            new SpeechUtils(app, new SpeechUtils.RecognizeListener() {
                @Override
                public void onRecognizeSuccess(ChatMsgEntity msg, String result) {
                    heard.add("text " + result);
                }

                @Override
                public void onRecognizeError(ChatMsgEntity msg, int errorCode, String errorMsg) {
                    heard.add("error " + errorMsg);
                }
            }).recognizeVoice(message);

            // Both conditions are needed. A report alone could follow a partial file, and the full
            // length alone does not show that recognition has reported.
            assertTrue(UiRun.waitUntil(() -> !heard.isEmpty() && saved.length() == 3 * part.length));
            // every decode begun by then has ended and reported (the recognition service answers with a failure here)
            UiRun.threadsEnded(t -> t.getName().equals("ThreadPoolUtils"));
            UiRun.threadsEnded(t -> t.getName().equals("QCloudFlashRecognizer"));
            // A single entry shows one recognition pass. A pass per partial read would add more
            // errors.
            assertEquals(Arrays.asList("error 转文字失败"), heard);
        } finally {
            saved.delete();
            HttpEngine.getInstance().stop();
            files.stop(0);
            // Clears the swapped service, so the singleton does not keep pointing at a server that
            // is about to close.
            ReflectionHelpers.setField(disk, "apiService", null);
            api.close();
        }
    }
}
