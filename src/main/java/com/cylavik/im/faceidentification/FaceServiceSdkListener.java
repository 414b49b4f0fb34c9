package com.cylavik.im.faceidentification;

/**
 * 刷脸sdk执行，后端成功或失败的返回
 */
public interface FaceServiceSdkListener {
    /**
     * 刷脸sdk最后返回的结果
     */
    void faceServiceSdkresult(int resultCode, String message);

    /**
     * 刷脸sdk被限制
     */
    void faceServiceSdkTimeLimit(int code, String messagge);

}
