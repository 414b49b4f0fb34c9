// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// the time allowed for the head shake; when it runs out without the action seen, the check times out.
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.tools.ActionCountdown;
import com.webank.faceaction.ui.FaceVerifyStatus;

final class ShakeHeadCountdown extends ActionCountdown {

    private final FaceRecordFragment fragment;

    ShakeHeadCountdown(FaceRecordFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    protected void onFinish() {
        if (!FaceVerifyStatus.Step.FINISHED.equals(fragment.faceStatus.getCurrentStep())) {
            fragment.faceStatus.setCurrentStep(FaceVerifyStatus.Step.TIMEOUT);
        }
    }
}
