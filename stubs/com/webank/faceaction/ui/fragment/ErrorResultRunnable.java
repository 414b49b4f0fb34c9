// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// shows an error that ends the check and goes to the result.
package com.webank.faceaction.ui.fragment;

final class ErrorResultRunnable implements Runnable {

    private final FaceRecordFragment fragment;
    private final String text;
    private final int errorCode;
    private final String errorMsg;

    ErrorResultRunnable(FaceRecordFragment fragment, String text, int errorCode, String errorMsg) {
        this.fragment = fragment;
        this.text = text;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        fragment.faceCode = String.valueOf(errorCode);
        fragment.faceMsg = errorMsg;
        if (fragment.commandText != null) {
            fragment.commandText.setText(text);
        }
        fragment.goToResultPage(errorCode, false);
    }
}
