// Stand-in for Tencent cloud speech's flash recognizer (cloud ASR SDK, not served): the recognition
// service is a server that can't be reached from here, so each request is answered on a worker
// thread with a failure through the listener.
package com.tencent.cloud.qcloudasrsdk.filerecognize;

import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams;

public class QCloudFlashRecognizer {

    private final String appId;
    private QCloudFlashRecognizerListener callback;

    public QCloudFlashRecognizer(String appId, String secretId, String secretKey, String token) {
        this.appId = appId;
    }

    public void setCallback(QCloudFlashRecognizerListener callback) {
        this.callback = callback;
    }

    public long recognize(final QCloudFlashRecognitionParams params) {
        if (params == null || params.getData() == null) {
            throw new IllegalArgumentException("no audio data");
        }
        final QCloudFlashRecognizerListener listener = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.recognizeResult(QCloudFlashRecognizer.this, null,
                            new java.io.IOException("speech recognition service unavailable (appId " + appId + ")"));
                }
            }
        }, "QCloudFlashRecognizer").start();
        return 0;
    }
}
