package com.torsavex.beetle.mp.brl.hybrid.webview;

import android.content.Intent;

/**
 * Result hand-off of the H5 face check (request code 17). The face-check service is not part of
 * this build, so no check is ever pending and no result is taken.
 */
public class WBH5FaceVerifySDK {

    private static final WBH5FaceVerifySDK INSTANCE = new WBH5FaceVerifySDK();

    private WBH5FaceVerifySDK() {
    }

    public static WBH5FaceVerifySDK getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the result belonged to a face check in progress.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
