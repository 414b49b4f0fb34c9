package com.torsavex.awesome.file.upload2.model;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * The storage server's answer to a sign request: the host and HTTP method to upload with, and per
 * file name the key it is stored under with the headers (PUT) or form values (POST) to send.
 */
public class UploadSignsV2 {
    public String method;
    public String host;
    public Map<String, AvatarPngEntry> paramsDict;

    public static class AvatarPngEntry {
        public String dbKey;
        public Map<String, String> headers;
        public Values values;

        @NonNull
        @Override
        public String toString() {
            return "AvatarPngEntry{dbKey='" + dbKey + "', headers=" + headers + ", values=" + values + '}';
        }
    }

    /**
     * Form values of a POST upload: a KS3 policy (access key id, policy, signature) or a token.
     */
    public static class Values {
        public String kSSAccessKeyId;
        public String policy;
        public String signature;
        public String key;
        public String token;

        @NonNull
        @Override
        public String toString() {
            return "Values{key='" + key + "'}";
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "UploadSignsV2{method='" + method + "', host='" + host + "', paramsDict=" + paramsDict + '}';
    }
}
