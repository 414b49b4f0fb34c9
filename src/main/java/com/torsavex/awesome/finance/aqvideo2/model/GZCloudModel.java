/*
 * Holds a response model whose only addition to BaseApiModel is a nested DataBean of string
 * settings: an app key, a secret, a bucket, separate path prefixes for pictures, video and audio,
 * and a second key field. The outer class and the bean are plain mutable holders with getters and
 * setters and no validation, so any field left unset stays null.
 */
package com.torsavex.awesome.finance.aqvideo2.model;

public class GZCloudModel extends BaseApiModel {


    /**
     * Null until setData is called or the field is filled by whatever populates the model.
     */
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean {


        private String appkey;

        private String secret;

        private String bucket;


        private String picPrePath;

        private String videoPrePath;

        private String audioPrePath;


        private String xappKey;


        public String getAppkey() {
            return appkey;
        }

        public String getAudioPrePath() {
            return audioPrePath;
        }

        public String getBucket() {
            return bucket;
        }

        public String getPicPrePath() {
            return picPrePath;
        }

        public String getSecret() {
            return secret;
        }

        public String getVideoPrePath() {
            return videoPrePath;
        }

        public String getXappKey() {
            return xappKey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setAudioPrePath(String audioPrePath) {
            this.audioPrePath = audioPrePath;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public void setPicPrePath(String picPrePath) {
            this.picPrePath = picPrePath;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setVideoPrePath(String videoPrePath) {
            this.videoPrePath = videoPrePath;
        }

        public void setXappKey(String xappKey) {
            this.xappKey = xappKey;
        }


    }


}
