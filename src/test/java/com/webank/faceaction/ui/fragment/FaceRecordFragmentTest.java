/*
 * Opens FaceVerifyActivity after preparing WbCloudFaceVerifySdk and checks how the flow ends when
 * no backend is reachable. With a connected Wi-Fi network it must report code -10000; with no
 * active network it must report code 30000. In both cases the code reaches the secure-result
 * listener exactly once and the activity is finishing. setUp initializes the SDK with fixed input
 * data and registers a listener that stores each result's code and sign.
 */
package com.webank.faceaction.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.webank.faceaction.tools.WbCloudFaceVerifySdk;
import com.webank.faceaction.ui.FaceVerifyActivity;
import com.webank.faceaction.ui.FaceVerifyStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceRecordFragmentTest {

    /**
     * Each entry is {code, sign}, and the tests read index 0.
     */
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData("name", "01", "110101199003074514",
                "order", "ip", "gps", "app", "1.0.0", "nonce", "user", "sign", false,
                FaceVerifyStatus.Mode.MIDDLE, "licence"));
        data.putString("compareType", "none");
        WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
        sdk.init(context, data, new WbCloudFaceVerifySdk.FaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
            }
        });
        // The result listener is registered before any activity opens, so the activity's onFinish
        // calls land in results.
        sdk.startActivityForSecurity(new WbCloudFaceVerifySdk.FaceVerifyResultForSecureListener() {
            @Override
            public void onFinish(int code, boolean isVideoComplete, String desc, String sign, String liveRate, Bundle d) {
                results.add(new Object[]{code, sign});
            }
        });
        // Clearing here drops anything recorded during setup, so the size checks count only calls
        // made by opening the activity.
        results.clear();
    }

    private ActivityController<FaceVerifyActivity> open() {
        ActivityController<FaceVerifyActivity> controller = Robolectric.buildActivity(FaceVerifyActivity.class).setup();
        // Idling runs the work posted during creation, including the path that ends the flow,
        // before open returns to the assertions.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void previewWithoutServerEndsWithTheRequestError() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network lets the flow get past the network check, so it fails later on
        // the request that has no server.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<FaceVerifyActivity> controller = open();
        assertEquals(1, results.size());
        assertEquals(-10000, results.get(0)[0]);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void noNetworkEndsWith30000() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<FaceVerifyActivity> controller = open();
        assertEquals(1, results.size());
        assertEquals(30000, results.get(0)[0]);
        assertTrue(controller.get().isFinishing());
    }
}
