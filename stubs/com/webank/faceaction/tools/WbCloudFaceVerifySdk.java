// Stand-in for the WeBank face-verify SDK (no registry serves it). Plain stand-in for the face
// check: its server and liveness check are not here, so init checks the input data (a missing
// field answers "-20000") and then fails to log in ("-10000", service not reachable); no check is
// ever passed. The page options that the app passes in the init bundle are kept and read back by
// the SDK's recording page.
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
    private boolean showSuccessPage;
    private boolean showFailPage;
    private String colorMode = "black";
    private boolean recordVideo;
    private String compareType = "none";
    private String srcPhotoType;
    private String srcPhotoString;
    private String activityTypes;
    private String picPath;
    private String videoPath;
    private FaceVerifyResultForSecureListener resultListener;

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
        if (data != null) {
            showSuccessPage = data.getBoolean("showSuccessPage", false);
            showFailPage = data.getBoolean("showFailPage", false);
            colorMode = data.getString("colorMode", "black");
            recordVideo = data.getBoolean("recordVideo", false);
            compareType = data.getString("compareType", "none");
            srcPhotoType = data.getString("sourcePhotoType");
            srcPhotoString = data.getString("sourcePhotoStr");
        }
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
        resultListener = listener;
        listener.onFinish(-10000, false, "face verify service is not reachable", "", "", null);
    }

    public boolean isCheckVideo() {
        return checkVideo;
    }

    /** The page reports the network type; the stand-in has no server to send it to. */
    public static void setNetType(String type) {
    }

    public FaceVerifyResultForSecureListener getFaceVerifyResultForSecureListener() {
        return resultListener;
    }

    /** The page marks the check finished; nothing here waits on it. */
    public void setIsFinishedVerify(boolean finished) {
    }

    public FaceVerifyStatus.Mode getFaceMode() {
        return inputData == null ? FaceVerifyStatus.Mode.MIDDLE : inputData.verifyMode;
    }

    public String getColorMode() {
        return colorMode == null ? "black" : colorMode;
    }

    public boolean isShowSuccessPage() {
        return showSuccessPage;
    }

    public boolean isShowFailPage() {
        return showFailPage;
    }

    public boolean isRecordVideo() {
        return recordVideo;
    }

    public String getCompareType() {
        return compareType == null ? "none" : compareType;
    }

    /** Handed out by the server's login, which never succeeds here: null. */
    public String getActivityTypes() {
        return activityTypes;
    }

    /** The page clears the detector's reset flag; there is no detector here. */
    public void setReset(boolean reset) {
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /** No encryption key comes from a login here, so requests are not encrypted. */
    public boolean isEncrypt() {
        return false;
    }

    public boolean isHasUserInfo() {
        return inputData != null && !TextUtils.isEmpty(inputData.userName) && !TextUtils.isEmpty(inputData.idNo);
    }

    public String getSrcPhotoType() {
        return srcPhotoType;
    }

    public String getSrcPhotoString() {
        return srcPhotoString;
    }
}
