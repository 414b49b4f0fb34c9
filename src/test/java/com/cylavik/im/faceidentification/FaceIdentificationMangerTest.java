package com.cylavik.im.faceidentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cylavik.im.faceidentification.http.HttpServiceManager;
import com.cylavik.im.main.ui.UiRun;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Face check: without the applicant's name nothing is asked; with it the sign is asked of the
 * e-sign gateway, and when the gateway does not answer the caller hears of it and a toast shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceIdentificationMangerTest {

    @Test
    public void noNameStopsAndUnreachableGatewayReachesListener() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        FaceServiceSdkListener listener = new FaceServiceSdkListener() {
            @Override
            public void faceServiceSdkresult(int resultCode, String message) {
                heard.add("result " + resultCode);
            }

            @Override
            public void faceServiceSdkTimeLimit(int code, String messagge) {
                heard.add("fail");
            }
        };

        FaceIdentificationManger.openFaceSdk(true, 1, host, true, true, "sign", "", "{}", listener);
        assertEquals(host.getString(R.string.error_name), ShadowToast.getTextOfLatestToast());

        // the gateway setting pointed at a port of this machine where nothing listens
        try (ServerSocket closed = new ServerSocket(0)) {
            HttpServiceManager.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        HttpServiceManager.getInstance();
        FaceIdentificationManger.openFaceSdk(true, 1, host, true, true, "sign", "Ann", "{}", listener);
        UiRun.waitUntil(() -> !heard.isEmpty());
        assertEquals("[fail]", heard.toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("AppHandler"));
    }
}
