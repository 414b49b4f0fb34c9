// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// the page's listener on the camera: sizes the preview when the camera is open, ends the check on a
// camera error and shows the last frame.
package com.webank.faceaction.ui.fragment;

import android.graphics.Bitmap;

import com.webank.faceaction.ui.camera.PreviewController;

final class CameraPreviewListener implements PreviewController.PreviewListener {

    private final FaceRecordFragment fragment;

    CameraPreviewListener(FaceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreviewReady() {
        fragment.setPreviewSize();
    }

    @Override
    public void onResult(PreviewController.CameraResult result) {
        if (result.getCode() != 0) {
            fragment.finishWithError(result.getMessage(), result.getCode(), result.getMessage());
        }
    }

    @Override
    public void onBlurredFrame(Bitmap bitmap) {
        fragment.showPreviewBitmap(bitmap);
    }
}
