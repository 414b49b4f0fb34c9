// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor
// service): the verification modes and the step machine of the recording page. Setting a step
// calls the page's matching StatusCallback method; the action steps call its ActionCallback. Which
// step comes next is decided by the SDK's face detector, which is not here (see PreviewHelper), so
// no step is ever reached by a detected face.
package com.webank.faceaction.ui;

import android.text.TextUtils;

public class FaceVerifyStatus {

    public enum Mode {
        ACT, MIDDLE, REFLECTION
    }

    public enum Step {
        PREVIEW, FINDFACE, RECORD, ACTIVEDETECT, UPLOAD, TIMEOUT, OUTOFBOX, FINISHED
    }

    public interface StatusCallback {
        boolean preview();

        boolean findFace();

        boolean record();

        boolean activeDetect();

        boolean upload();

        boolean timeout();

        boolean faceMoveOut();

        boolean finished();
    }

    public interface ActionCallback {
        boolean blinking();

        boolean openMouth();

        boolean shakeHead();
    }

    private final StatusCallback statusCallback;
    private final ActionCallback actionCallback;
    private volatile Step currentStep;
    private boolean activeDetectStarted;
    private String activityTypes;

    public FaceVerifyStatus(Mode mode, StatusCallback statusCallback, ActionCallback actionCallback) {
        this.statusCallback = statusCallback;
        this.actionCallback = actionCallback;
    }

    public Step getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(Step step) {
        currentStep = step;
        if (statusCallback == null || step == null) {
            return;
        }
        switch (step) {
            case PREVIEW:
                statusCallback.preview();
                break;
            case FINDFACE:
                statusCallback.findFace();
                break;
            case RECORD:
                statusCallback.record();
                break;
            case ACTIVEDETECT:
                statusCallback.activeDetect();
                break;
            case UPLOAD:
                statusCallback.upload();
                break;
            case TIMEOUT:
                statusCallback.timeout();
                break;
            case OUTOFBOX:
                statusCallback.faceMoveOut();
                break;
            case FINISHED:
                statusCallback.finished();
                break;
        }
    }

    public boolean isActiveDetectStarted() {
        return activeDetectStarted;
    }

    public void setActiveDetectStarted(boolean started) {
        activeDetectStarted = started;
    }

    /** Comma-separated actions ("blink", "mouth", "shake"), as the server hands them out. */
    public void setActivityTypes(String types) {
        activityTypes = types;
    }

    /**
     * Asks the page for the first action; with no actions to do, goes straight on to UPLOAD. The
     * next action would follow when the detector sees this one done.
     */
    public void startActiveDetect() {
        if (TextUtils.isEmpty(activityTypes)) {
            setCurrentStep(Step.UPLOAD);
            return;
        }
        String first = activityTypes.split(",")[0].trim();
        if (first.equals("blink")) {
            actionCallback.blinking();
        } else if (first.equals("mouth")) {
            actionCallback.openMouth();
        } else if (first.equals("shake")) {
            actionCallback.shakeHead();
        } else {
            setCurrentStep(Step.UPLOAD);
        }
    }
}
