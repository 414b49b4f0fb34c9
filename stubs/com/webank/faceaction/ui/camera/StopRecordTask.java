// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// a camera job that the preview controller posts to its camera thread.
package com.webank.faceaction.ui.camera;

final class StopRecordTask implements Runnable {

    private final PreviewController controller;

    StopRecordTask(PreviewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.stopMediaRecord();
        PreviewController.recordStopped = true;
    }
}
