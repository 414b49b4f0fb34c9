// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// sizes the preview area to the size the camera opened with.
package com.webank.faceaction.ui.fragment;

final class PreviewSizeRunnable implements Runnable {

    private final FaceRecordFragment fragment;

    PreviewSizeRunnable(FaceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.previewLayout != null && fragment.previewController != null) {
            fragment.previewLayout.setPreviewSize(fragment.previewController.getPreviewWidth(),
                    fragment.previewController.getPreviewHeight());
        }
    }
}
