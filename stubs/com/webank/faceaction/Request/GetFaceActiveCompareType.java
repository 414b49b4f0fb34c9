// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// asks the face server which liveness actions to do. The server is not here: every request
// answers that it is not reachable.
package com.webank.faceaction.Request;

public class GetFaceActiveCompareType {

    public interface Callback {
        void onFailed(int code, String msg);
    }

    public static void requestExec(String url, String compareType, boolean encrypt, boolean hasUserInfo,
                                   String tryType, Callback callback) {
        callback.onFailed(-10000, "face verify service is not reachable: " + url);
    }
}
