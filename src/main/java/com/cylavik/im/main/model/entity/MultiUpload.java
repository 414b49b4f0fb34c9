/*
 * Holds the settings for a multipart upload: a domain, a bucket, an ACL, an access key and a
 * secret key, a channel and a remain count, data and extensions strings, and a Gson JsonObject of
 * extra params. Every field has a plain getter and setter with no checks, so nulls and any int
 * values pass straight through. Code that reads the fields must handle a missing value itself.
 */
package com.cylavik.im.main.model.entity;

import com.google.gson.JsonObject;

public class MultiUpload {
    /**
     * remain and channel default to 0 until set.
     */
    private int remain;
    private int channel;
    private String acl;
    private String multipartUploadDomain;
    private String bucket;
    private String secretKey;
    private String accessKey;
    private String data;
    private String extensions;
    /**
     * The setter stores the JsonObject reference as given, so later changes to that object show up
     * here too.
     */
    private JsonObject params;

    public String getAccessKey() {
        return accessKey;
    }

    public String getAcl() {
        return acl;
    }

    public String getBucket() {
        return bucket;
    }

    public int getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    public String getExtensions() {
        return extensions;
    }

    public String getMultipartUploadDomain() {
        return multipartUploadDomain;
    }

    public JsonObject getParams() {
        return params;
    }

    public int getRemain() {
        return remain;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAcl(String acl) {
        this.acl = acl;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public void setMultipartUploadDomain(String multipartUploadDomain) {
        this.multipartUploadDomain = multipartUploadDomain;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    @Override
    public String toString() {
        // Prints remain through data; extensions and params are left out of the string.
        return "MultiUpload{" +
                "remain=" + remain +
                ", channel=" + channel +
                ", acl='" + acl + '\'' +
                ", multipartUploadDomain='" + multipartUploadDomain + '\'' +
                ", bucket='" + bucket + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", accessKey='" + accessKey + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
