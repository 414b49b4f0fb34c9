// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// a camera job that the preview controller posts to its camera thread.
package com.webank.faceaction.ui.camera;

import android.view.SurfaceHolder;

final class StartPreviewTask implements Runnable {

    private final PreviewController controller;
    private final SurfaceHolder holder;

    StartPreviewTask(PreviewController controller, SurfaceHolder holder) {
        this.controller = controller;
        this.holder = holder;
    }

    @Override
    public void run() {
        controller.startPreview(holder);
    }
}
