// Stand-in for a repackaged, customised copy of zxing-android-embedded's CaptureManager
// (com.guagua.journeyapps): runs a scan screen for its activity. The scan request's prompt and
// orientation lock come from the intent; a decoded text goes first to the decode listener, and if
// the listener does not take it, back to the caller as SCAN_RESULT. No camera runs here (see
// DecoratedBarcodeView).
package com.guagua.journeyapps.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class CaptureManager {
    private static final String SAVED_ORIENTATION_LOCK = "SAVED_ORIENTATION_LOCK";

    public interface IDecodeListener {
        /** Returns true when the listener has handled the scanned text. */
        boolean onDecoded(String result);
    }

    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;
    private int orientationLock = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private IDecodeListener decodeListener;
    private boolean destroyed;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    public void initializeFromIntent(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            orientationLock = savedInstanceState.getInt(SAVED_ORIENTATION_LOCK,
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if (intent == null) {
            return;
        }
        if (orientationLock == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                && intent.getBooleanExtra("SCAN_ORIENTATION_LOCKED", true)) {
            orientationLock = activity.getResources().getConfiguration().orientation
                    == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if (orientationLock != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(orientationLock);
        }
        String prompt = intent.getStringExtra("PROMPT_MESSAGE");
        if (prompt != null) {
            barcodeView.setStatusText(prompt);
        }
    }

    public void setDecodeListener(IDecodeListener listener) {
        decodeListener = listener;
    }

    /** Waits for one scanned code. */
    public void decode() {
        barcodeView.decodeSingle(new DecoratedBarcodeView.Callback() {
            @Override
            public void barcodeResult(String text) {
                returnResult(text);
            }
        });
    }

    private void returnResult(String text) {
        if (destroyed) {
            return;
        }
        if (decodeListener != null && decodeListener.onDecoded(text)) {
            return;
        }
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_RESULT", text);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public void onResume() {
        barcodeView.resume();
    }

    public void onPause() {
        barcodeView.pause();
    }

    public void onDestroy() {
        destroyed = true;
        barcodeView.pause();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(SAVED_ORIENTATION_LOCK, orientationLock);
    }
}
