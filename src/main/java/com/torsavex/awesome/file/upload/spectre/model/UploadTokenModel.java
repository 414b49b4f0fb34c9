package com.torsavex.awesome.file.upload.spectre.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A temporary key pair for uploads, valid until mExpiredAt (epoch seconds).
 */
public class UploadTokenModel {
    @JSONField(name = "access_key")
    public String mAccessKey;
    @JSONField(name = "secret_key")
    public String mSecretKey;
    @JSONField(name = "expired_at")
    public long mExpiredAt;

    @Override
    public String toString() {
        return "UploadTokenModel{accessKey=" + mAccessKey + ", expiredAt=" + mExpiredAt + "}";
    }
}
