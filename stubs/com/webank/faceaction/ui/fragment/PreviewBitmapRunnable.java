// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// shows the (blurred) last frame over the preview.
package com.webank.faceaction.ui.fragment;

import android.graphics.Bitmap;

final class PreviewBitmapRunnable implements Runnable {

    private final FaceRecordFragment fragment;
    private final Bitmap bitmap;

    PreviewBitmapRunnable(FaceRecordFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.previewLayout != null) {
            fragment.previewLayout.showFrame(bitmap);
        }
    }
}
