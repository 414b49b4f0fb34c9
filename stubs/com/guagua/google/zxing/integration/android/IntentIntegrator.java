// Stand-in for a repackaged copy of zxing's IntentIntegrator (com.guagua.google.zxing): the request
// code and format lists of a scan request, and reading a scan screen's result intent.
package com.guagua.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

public class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de;

    public static final String[] ONE_D_CODE_TYPES = {"UPC_A", "UPC_E", "EAN_8", "EAN_13", "CODE_39",
            "CODE_93", "CODE_128", "ITF", "RSS_14", "RSS_EXPANDED"};
    public static final String[] QR_CODE_TYPES = {"QR_CODE"};

    /** The result of a scan started with REQUEST_CODE, else null. */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return new IntentResult(intent.getStringExtra("SCAN_RESULT"),
                    intent.getStringExtra("SCAN_RESULT_FORMAT"));
        }
        return new IntentResult();
    }
}
