// Stand-in for Tencent cloud speech's flash-recognizer listener (cloud ASR SDK, not served): how a
// recognition answer or failure reaches the app.
package com.tencent.cloud.qcloudasrsdk.filerecognize;

public interface QCloudFlashRecognizerListener {
    void recognizeResult(QCloudFlashRecognizer recognizer, String result, Exception exception);
}
