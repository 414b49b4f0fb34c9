/*
 * Checks how QRUtil routes scanned text. Group codes and SSO links start their screens with the
 * code in the intent, and other text goes to IUnSupportQrCodeCallBack. A server QrCodeBean for a
 * chat jump without its id shows a failure toast. Each test reads started activities from the
 * Robolectric shadow of one plain Activity, and a generated QR image is decoded back to its text.
 */
package com.cylavik.im.main.utils.crcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.GroupJoinActivity;
import com.cylavik.im.main.ui.activity.SsoLoginActivity;
import com.cylavik.im.model.remote.bean.QrCodeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QRUtilTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own activity and its own queue of
     * started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void scannedGroupAndSsoCodesOpenTheirScreens() {
        // No callback is passed, because a group code is handled without one.
        QRUtil.handleScanResult(activity, "guagua://groupcode/g77", null);
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupJoinActivity.class.getName(), join.getComponent().getClassName());
        // The whole scanned string is passed on, not only the id after the last slash.
        assertEquals("guagua://groupcode/g77", join.getStringExtra("qr_code"));

        QRUtil.handleScanResult(activity, "https://qr.example/s?ggqr=gcf1cbbebe85ddde5z&code=c42", null);
        Intent sso = shadowOf(activity).getNextStartedActivity();
        assertEquals(SsoLoginActivity.class.getName(), sso.getComponent().getClassName());
        // Only the code query parameter is taken from the link.
        assertEquals("c42", sso.getStringExtra("sso_code"));
    }

    @Test
    public void otherTextGoesToTheCallerWhenAskedAndErrorIsReported() {
        final List<String> calls = new ArrayList<>();
        IUnSupportQrCodeCallBack callBack = new IUnSupportQrCodeCallBack() {
            @Override
            public void onError() {
                calls.add("error");
            }

            @Override
            public void onUnsupportedUrl(String url) {
                calls.add(url);
            }
        };
        // With the flag set to true, both a plain web URL and free text go to onUnsupportedUrl
        // instead of being opened.
        QRUtil.handleScanResultWithCallback(activity, "https://plain.example/page", true, callBack);
        QRUtil.handleScanResultWithCallback(activity, "some text", true, callBack);
        QRUtil.handleScanResult(activity, "error", callBack);
        assertEquals("[https://plain.example/page, some text, error]", calls.toString());
        // None of the three scans started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The server's jump-to-chat answer without the chat's id: the failure toast, no crash and no screen. */
    @Test
    public void aChatJumpWithoutItsIdShowsTheFailureToast() {
        QrCodeBean bean = new QrCodeBean();
        bean.setOpenType("local");
        bean.setAndroidOpenPage("jump_conversation");
        // The parameter JSON names the session but carries no id, which is the case being tested.
        bean.setParamter("{\"sessionName\":\"Team\"}");
        QRUtil.handleQrCodeBean(activity, bean);
        assertEquals(activity.getString(R.string.go_to_chat_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void createdCodeDecodesBackToItsText() {
        // The generated image is decoded back to exactly the input text.
        assertEquals("guagua://groupcode/g77", QRUtil.decodeQrCode(QRUtil.createQrCode("guagua://groupcode/g77")).getText());
    }
}
