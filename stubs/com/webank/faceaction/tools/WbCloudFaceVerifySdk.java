// Stand-in for the WeBank face-verify SDK (no registry serves it). Plain stand-in for the face
// check: its server and liveness check are not here, so init checks the input data (a missing
// field answers "-20000") and then fails to log in ("-10000", service not reachable); no check is
// ever passed.
package com.webank.faceaction.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.bugly.webank.crashreport.inner.InnerAPI;
import com.webank.faceaction.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    private InputData inputData;
    private boolean checkVideo;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public static class InputData implements Serializable {
        public final String userName;
        public final String idType;
        public final String idNo;
        public final String orderNo;
        public final String clientIp;
        public final String gps;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final boolean isNeedResUpload;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String userName, String idType, String idNo, String orderNo, String clientIp, String gps,
                         String openApiAppId, String openApiAppVersion, String openApiNonce, String openApiUserId,
                         String openApiSign, boolean isNeedResUpload, FaceVerifyStatus.Mode verifyMode,
                         String keyLicence) {
            this.userName = userName;
            this.idType = idType;
            this.idNo = idNo;
            this.orderNo = orderNo;
            this.clientIp = clientIp;
            this.gps = gps;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.isNeedResUpload = isNeedResUpload;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    public interface FaceVerifyLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String errorCode, String errorMsg);
    }

    public interface FaceVerifyResultForSecureListener {
        void onFinish(int code, boolean isVideoComplete, String desc, String sign, String liveRate, Bundle data);
    }

    public void init(Context context, Bundle data, FaceVerifyLoginListener listener) {
        InnerAPI.context = context.getApplicationContext();
        inputData = data == null ? null : (InputData) data.getSerializable("inputData");
        checkVideo = data != null && data.getBoolean("videoCheck", false);
        if (inputData == null || TextUtils.isEmpty(inputData.openApiAppId) || TextUtils.isEmpty(inputData.orderNo)
                || TextUtils.isEmpty(inputData.openApiNonce) || TextUtils.isEmpty(inputData.openApiUserId)
                || TextUtils.isEmpty(inputData.openApiSign) || TextUtils.isEmpty(inputData.keyLicence)
                || inputData.verifyMode == null) {
            listener.onLoginFailed("-20000", "input data is incomplete");
            return;
        }
        listener.onLoginFailed("-10000", "face verify service is not reachable");
    }

    /** Never reached after a failed login; answers a failure if called. */
    public void startActivityForSecurity(FaceVerifyResultForSecureListener listener) {
        listener.onFinish(-10000, false, "face verify service is not reachable", "", "", null);
    }

    public boolean isCheckVideo() {
        return checkVideo;
    }
}
