// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// the helper that runs the SDK's face detector over preview frames. The detector (a vendor model)
// is not here: frames are counted and dropped, no face is ever found and no picture is taken, so
// the steps never move on from what the page sets itself.
package com.webank.faceaction.ui.camera;

import android.content.Context;
import android.widget.TextView;

import com.webank.faceaction.tools.PreviewConfig;
import com.webank.faceaction.ui.FaceVerifyStatus;
import com.webank.faceaction.ui.component.PreviewFrameLayout;

public class PreviewHelper {

    private final Context context;
    private final PreviewConfig config;
    private FaceVerifyStatus faceVerifyStatus;
    private PreviewFrameLayout previewLayout;
    private TextView tipView;
    private int previewWidth;
    private int previewHeight;
    private long frames;

    public PreviewHelper(Context context, PreviewConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setFaceVerifyStatus(FaceVerifyStatus faceVerifyStatus) {
        this.faceVerifyStatus = faceVerifyStatus;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void bindViews(PreviewFrameLayout previewLayout, TextView tipView) {
        this.previewLayout = previewLayout;
        this.tipView = tipView;
    }

    public void processFrame(byte[] frame, int width, int height) {
        frames++;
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
        frames = 0;
    }

    public void release() {
        frames = 0;
        previewLayout = null;
        tipView = null;
    }
}
