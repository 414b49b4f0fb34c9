// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// uploads the recording and picture for the liveness/compare result. The server is not here: every
// request answers that it is not reachable, so no check is ever passed.
package com.webank.faceaction.Request;

public class GetFaceCompareResultMidMode {

    public interface Callback {
        void onFailed(int code, String msg);
    }

    public static void requestExec(String url, String compareType, boolean encrypt, boolean unnormal,
                                   String videoPath, String picPath, String activityType, String extra,
                                   Callback callback) {
        callback.onFailed(-10000, "face verify service is not reachable: " + url);
    }

    public static void requestSrcExec(String url, String srcPhotoType, String srcPhotoString, boolean unnormal,
                                      boolean hasUserInfo, String videoPath, String picPath, String activityType,
                                      String extra, Callback callback) {
        callback.onFailed(-10000, "face verify service is not reachable: " + url);
    }
}
