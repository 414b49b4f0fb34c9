// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// on phones that are not recorded, goes on to the liveness actions.
package com.webank.faceaction.ui.fragment;

final class NoRecordRunnable implements Runnable {

    private final FaceRecordFragment fragment;

    NoRecordRunnable(FaceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.moveToActiveDetect();
    }
}
