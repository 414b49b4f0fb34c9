/*
 * Declares face liveness detection. It holds a route path, three verify type names, and success
 * and error codes. Its methods run or cancel detection, check a type name, send tracking and print
 * a log.
 */
package com.torsavex.beetle.mp.bsal.api;

import androidx.fragment.app.FragmentActivity;

import com.torsavex.galaxy.common.base.Service;

public interface IMegLiveService extends Service {

    String PATH_FACE_MEGLIVE = "/face/meglive";
    String VERIFY_TYPE_STILL = "still";
    String VERIFY_TYPE_LIVE = "meglive";
    String VERIFY_TYPE_FLASH = "flash";
    /**
     * Success is 1000 and cancel is 6000, both positive. The other error codes are negative and
     * grouped by thousands: -1xxx for params and permission, -2xxx for biz token, -3xxx for
     * pre-detect and detect, -4xxx for verify, and -5xxx for other cancel.
     */
    int SUCCESS_CODE = 1000;
    int ERROR_CODE_CANCEL = 6000;
    int ERROR_CODE_PARAMS = -1001;
    int ERROR_CODE_PERMISSION = -1002;
    int ERROR_CODE_PRE_DETECT_FAILURE = -3001;
    int ERROR_CODE_PRE_DETECT_CANCEL = -3002;
    int ERROR_CODE_DETECT_FAILURE = -3003;
    int ERROR_CODE_DETECT_CANCEL = -3004;
    int ERROR_CODE_VERIFY_FAILURE = -4001;
    int ERROR_CODE_OTHER_CANCEL = -5001;
    int ERROR_CODE_BIZ_TOKEN = -2001;

    void doMegLiveCancel(FragmentActivity activity, String url, String params, String type, SimpleResponseCallback callback);
    void doMegLiveDetect(FragmentActivity activity, String url, String params, String type, String requestId, MegLiveCallback callback);
    boolean isValidLiveType(String liveType);
    void doTracking(String eventId, String successUrl, String errorUrl, int successCode, int errorCode, String params);
    void printLog(String message);

    interface MegLiveCallback {
    }

    interface SimpleResponseCallback {
    }

}
