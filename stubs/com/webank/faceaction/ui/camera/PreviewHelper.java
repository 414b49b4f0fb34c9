// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// the helper that runs the SDK's face detector over preview frames. The detector (a vendor model)
// is not here: frames are dropped, no face is ever found and no picture is taken, so the steps
// never move on from what the page sets itself.
package com.webank.faceaction.ui.camera;

import android.content.Context;
import android.widget.TextView;

import com.webank.faceaction.tools.PreviewConfig;
import com.webank.faceaction.ui.FaceVerifyStatus;
import com.webank.faceaction.ui.component.PreviewFrameLayout;

public class PreviewHelper {

    private FaceVerifyStatus faceVerifyStatus;

    public PreviewHelper(Context context, PreviewConfig config) {
    }

    public void setFaceVerifyStatus(FaceVerifyStatus faceVerifyStatus) {
        this.faceVerifyStatus = faceVerifyStatus;
    }

    public void setPreviewSize(int width, int height) {
    }

    public void bindViews(PreviewFrameLayout previewLayout, TextView tipView) {
    }

    public void processFrame(byte[] frame, int width, int height) {
    }

    /** Path of the face picture the detector took: none. */
    public String getPicPath() {
        return null;
    }

    public String getCurrentStepName() {
        FaceVerifyStatus.Step step = faceVerifyStatus == null ? null : faceVerifyStatus.getCurrentStep();
        return step == null ? "" : step.name();
    }

    public void stop() {
    }

    public void release() {
    }
}
