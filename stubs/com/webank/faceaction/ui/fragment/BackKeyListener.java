// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// the hardware back key cancels the check, like the page's back button.
package com.webank.faceaction.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.webank.faceaction.tools.WbCloudFaceVerifySdk;
import com.webank.faceaction.ui.FaceVerifyStatus;

final class BackKeyListener implements View.OnKeyListener {

    private final FaceRecordFragment fragment;

    BackKeyListener(FaceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            fragment.faceStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
            sdk.setIsFinishedVerify(true);
            if (sdk.getFaceVerifyResultForSecureListener() != null) {
                sdk.getFaceVerifyResultForSecureListener().onFinish(22000, false, null, "返回键：用户验证中取消", null, null);
            }
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        }
        return true;
    }
}
