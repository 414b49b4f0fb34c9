/*
 * Tests ScanQrCodeService. startScan opens ScanQrCodeActivity and keeps the callback, and
 * finishScan reports the scanned text together with a kind worked out from the static
 * ZXingView.mBarcodeScanType. The test sets that field by hand before each finishScan, in place of
 * the decoder.
 */
package com.torsavex.awesome.qrcode.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * A scan opens the scanner page; its result names the kind of code the decoder found, or the one
 * kind the page asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanQrCodeServiceTest {

    @Test
    public void scanReportsTheDecodedKind() {
        Application app = RuntimeEnvironment.getApplication();
        // The lambda cannot assign locals, so it writes into this array: index 0 holds msg and
        // index 1 holds scanType.
        final String[] got = new String[2];
        ScanQrCodeService.getInstance().startScan(app, new ScanQrParams(),
                (success, cancel, code, msg, scanType) -> {
                    got[0] = msg;
                    got[1] = scanType;
                });
        // The scan is started from the application context, and the shadow application records the
        // intent.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ScanQrCodeActivity.class.getName(), started.getComponent().getClassName());

        // A decoder type of EAN_13 must be reported as the kind "barCode".
        ZXingView.mBarcodeScanType = "EAN_13";
        ScanQrCodeService.getInstance().finishScan(true, false, 0, "6901234567892");
        assertEquals("6901234567892", got[0]);
        assertEquals("barCode", got[1]);
    }

    @Test
    public void unknownKindFallsBackToTheOneRequested() {
        ScanQrParams params = new ScanQrParams();
        // The page asks for one kind only, "qrCode".
        params.scanType = new ArrayList<>(Collections.singletonList("qrCode"));
        final String[] got = new String[1];
        ScanQrCodeService.getInstance().startScan(RuntimeEnvironment.getApplication(), params,
                (success, cancel, code, msg, scanType) -> got[0] = scanType);
        // PDF_417 maps to no kind, so the result falls back to the single kind the page asked for.
        ZXingView.mBarcodeScanType = "PDF_417";
        ScanQrCodeService.getInstance().finishScan(true, false, 0, "x");
        assertEquals("qrCode", got[0]);
        // the callback is used once
        got[0] = null;
        // A second finishScan must not reach the callback, so got[0] stays null.
        ScanQrCodeService.getInstance().finishScan(true, false, 0, "y");
        assertTrue(got[0] == null);
    }
}
