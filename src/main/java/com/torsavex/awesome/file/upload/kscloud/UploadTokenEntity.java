/*
 * FastJson model of the token response. It holds the channel that chooses the executor, the upload
 * URL and download domain, and one sign per requested file carrying the fields each executor
 * sends. Keys that declare alternates are read in snake_case with a camelCase fallback.
 */
package com.torsavex.awesome.file.upload.kscloud;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 上传所需要的Token
 */
public class UploadTokenEntity {

    /**
     * 2 selects QnUploadExecutor; any other value selects KsUploadExecutor.
     */
    @JSONField(name = "channel")
    public int channel;

    @JSONField(alternateNames = {"uploadUrl"}, name = "upload_url")
    public String uploadUrl;
    @JSONField(alternateNames = {"downloadDomain"}, name = "download_domain")
    public String downloadDomain;
    @JSONField(name = "signs")
    public List<SignsEntity> signs;

    public static class SignsEntity {

        // 七牛云
        @JSONField(name = "key")
        public String key;
        @JSONField(name = "token")
        public String token;

        // 金山云
        @JSONField(name = "Policy")
        public String policy;
        @JSONField(name = "Signature")
        public String signature;
        @JSONField(name = "KSSAccessKeyId")
        public String accessKeyId;
        @JSONField(name = "acl")
        public String acl;
        @JSONField(alternateNames = {"downUrlHttps"}, name = "down_url_https")
        public String downUrlHttps;

        /**
         * 获取下载链接
         * @param self 包含下载域名的Token
         * @return 下载链接
         */
        public String getDownloadUrl(UploadTokenEntity self){
            // A full URL from the sign is used as is. Otherwise domain and key are joined, and a
            // slash is added only when the domain lacks a trailing one, so domains d/ and d with
            // key k both give d/k.
            if (!TextUtils.isEmpty(this.downUrlHttps)) {
                return this.downUrlHttps;
            }
            return self.downloadDomain.endsWith("/") ?
                self.downloadDomain + this.key :
                self.downloadDomain + "/" + this.key;

        }

    }
}
