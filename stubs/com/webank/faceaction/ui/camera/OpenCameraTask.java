// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// a camera job that the preview controller posts to its camera thread.
package com.webank.faceaction.ui.camera;

final class OpenCameraTask implements Runnable {

    private final PreviewController controller;

    OpenCameraTask(PreviewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.openCamera();
    }
}
