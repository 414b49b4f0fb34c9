// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// shows the server's compare result and goes to the result; code 0 is a pass.
package com.webank.faceaction.ui.fragment;

final class FaceResultRunnable implements Runnable {

    private final FaceRecordFragment fragment;
    private final String liveRate;
    private final String similarity;
    private final int errorCode;
    private final String errorMsg;
    private final String text;

    FaceResultRunnable(FaceRecordFragment fragment, String liveRate, String similarity, int errorCode,
                       String errorMsg, String text) {
        this.fragment = fragment;
        this.liveRate = liveRate;
        this.similarity = similarity;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.text = text;
    }

    @Override
    public void run() {
        fragment.liveRate = liveRate;
        fragment.similiraty = similarity;
        fragment.faceCode = String.valueOf(errorCode);
        fragment.faceMsg = errorMsg;
        if (fragment.commandText != null) {
            fragment.commandText.setText(text);
        }
        fragment.goToResultPage(errorCode, errorCode == 0);
    }
}
