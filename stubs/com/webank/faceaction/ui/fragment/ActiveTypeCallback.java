// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// the page's answer to a failed face-server request: the check ends with the request's error.
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.Request.GetFaceActiveCompareType;

final class ActiveTypeCallback implements GetFaceActiveCompareType.Callback {

    private final FaceRecordFragment fragment;

    ActiveTypeCallback(FaceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(int code, String msg) {
        fragment.finishWithError(msg, code, msg);
    }
}
