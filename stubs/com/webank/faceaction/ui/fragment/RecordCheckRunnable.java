// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// polls again whether the recorder has stopped, counting the checks.
package com.webank.faceaction.ui.fragment;

final class RecordCheckRunnable implements Runnable {

    private final FaceRecordFragment fragment;

    RecordCheckRunnable(FaceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recordCheckCount++;
        fragment.checkRecordFinished();
    }
}
