// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// ends the recording once it has run its time, then waits for the recorder to stop.
package com.webank.faceaction.ui.fragment;

final class RecordDelayRunnable implements Runnable {

    private final FaceRecordFragment fragment;

    RecordDelayRunnable(FaceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.previewController == null) {
            return;
        }
        fragment.previewController.stopRecording();
        fragment.recordCheckCount = 0;
        fragment.checkRecordFinished();
    }
}
