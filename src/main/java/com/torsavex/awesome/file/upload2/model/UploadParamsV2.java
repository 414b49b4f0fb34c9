/*
 * Holds one request's inputs and is created only through Builder. Builder writes straight into a
 * single instance and build hands out that same instance without copying, so builder calls made
 * after build still change it. Only the file list and the operation have setters on the params
 * itself. getFileName and getSignFileString turn local paths into the bare names that the sign
 * response is keyed by.
 */
package com.torsavex.awesome.file.upload2.model;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What an upload or a show request is about: the business (bizId), the user's token and login
 * type, the files and how they are stored. Built with Builder; the upload steps may replace the
 * file list (after compression) and the show step sets the image operation.
 */
public class UploadParamsV2 {

    private String bizId;
    private String token;
    private int loginType;
    private int fileType;
    private boolean compressed;
    private boolean isPrivate;
    /**
     * A string flag: DealImageUtils treats only "1" as https.
     */
    private String https;
    /**
     * Starts as an empty list. Builder.fileNames copies the caller's list, while setFileNames
     * stores whatever it is given.
     */
    private List<String> fileNames = new ArrayList<>();
    /**
     * Null until set; the show URL builders add no query for a null or empty operation.
     */
    private String operation;
    private String cookie = "";
    private String cover = "";
    /**
     * 0 unless set; it has no setter here.
     */
    private int expire;
    private String persistentOps = "";
    private String persistentNotifyUrl = "";
    private String channel = "";
    private String signature = "";
    private String appKey = "";
    private String redirect = "";
    private String endPoint = "";
    private boolean useSignV2Post;
    private boolean needVideoProgress;

    private UploadParamsV2() {
    }

    /**
     * The name a local file is signed under: its last path segment.
     */
    public static String getFileName(String filePath) {
        // A null path gives "". Otherwise File.getName keeps the text after the last separator, so
        // "/sdcard/a/b.png" gives "b.png" and "b.png" stays as it is.
        return filePath == null ? "" : new File(filePath).getName();
    }

    public String getBizId() {
        return bizId;
    }

    public String getToken() {
        return token;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * 1 for images, 2 for videos; anything else is uploaded as it is.
     */
    public int getFileType() {
        return fileType;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    /**
     * The private flag as the storage server takes it: "1" or "0".
     */
    public String getPrivate() {
        return isPrivate ? "1" : "0";
    }

    public String getHttps() {
        return https;
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public void setFileNames(List<String> fileNames) {
        // Stores the list as given, without copying, unlike Builder.fileNames, so the caller's
        // later edits show through.
        this.fileNames = fileNames;
    }

    /**
     * The files' names, comma separated, for the sign request.
     */
    public String getSignFileString() {
        // For example, ["/x/a.png", "/y/b.jpg"] gives "a.png,b.jpg". A null or empty list gives
        // "", and a null entry adds an empty name, as in "a.png,".
        StringBuilder sb = new StringBuilder();
        if (fileNames != null) {
            for (String path : fileNames) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(getFileName(path));
            }
        }
        return sb.toString();
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getCookie() {
        return cookie;
    }

    public String getCover() {
        return cover;
    }

    public int getExpire() {
        return expire;
    }

    public String getPersistentOps() {
        return persistentOps;
    }

    public String getPersistentNotifyUrl() {
        return persistentNotifyUrl;
    }

    public String getChannel() {
        return channel;
    }

    public String getSignature() {
        return signature;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirect() {
        return redirect;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public boolean isUseSignV2Post() {
        return useSignV2Post;
    }

    public boolean isNeedVideoProgress() {
        return needVideoProgress;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out the token and the other string settings. MonitorUtils logs this text.
        return "UploadParamsV2{" +
                "bizId='" + bizId + '\'' +
                ", loginType=" + loginType +
                ", fileType=" + fileType +
                ", compressed=" + compressed +
                ", isPrivate=" + isPrivate +
                ", https='" + https + '\'' +
                ", fileNames=" + fileNames +
                ", operation='" + operation + '\'' +
                '}';
    }

    public static class Builder {
        /**
         * One instance per Builder: every setter writes into it, and build returns it without
         * copying.
         */
        private final UploadParamsV2 params = new UploadParamsV2();

        public Builder bizId(String bizId) {
            params.bizId = bizId;
            return this;
        }

        public Builder token(String token) {
            params.token = token;
            return this;
        }

        public Builder loginType(int loginType) {
            params.loginType = loginType;
            return this;
        }

        public Builder fileType(int fileType) {
            params.fileType = fileType;
            return this;
        }

        public Builder compressed(boolean compressed) {
            params.compressed = compressed;
            return this;
        }

        public Builder isPrivate(boolean isPrivate) {
            params.isPrivate = isPrivate;
            return this;
        }

        public Builder https(String https) {
            params.https = https;
            return this;
        }

        public Builder fileNames(List<String> fileNames) {
            // Copies the list, so the caller's later edits do not reach the params. Null becomes
            // an empty list.
            params.fileNames = fileNames == null ? new ArrayList<>() : new ArrayList<>(fileNames);
            return this;
        }

        public UploadParamsV2 build() {
            // Does no checks: unset bizId, token or https stay null, and loginType and fileType
            // stay 0.
            return params;
        }
    }
}
