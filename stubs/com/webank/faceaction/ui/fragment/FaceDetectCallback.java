// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// what the page hands the preview helper for its face detector (which is not here).
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.tools.PreviewConfig;

final class FaceDetectCallback implements PreviewConfig {

    private final FaceRecordFragment fragment;

    FaceDetectCallback(FaceRecordFragment fragment) {
        this.fragment = fragment;
    }
}
