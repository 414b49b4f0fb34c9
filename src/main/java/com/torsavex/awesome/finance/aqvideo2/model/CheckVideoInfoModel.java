/*
 * Gson model holding the SDK version, token, application id, per-question video pieces, the video
 * URL and ASR results. Every field carries @SerializedName, so Java names can change without
 * changing the JSON keys. Gson's default output leaves null fields out, while unset int and long
 * fields are written as 0. Unlike the init-reply beans, none of these classes is Serializable.
 */
package com.torsavex.awesome.finance.aqvideo2.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckVideoInfoModel {

    @SerializedName("sdkVersion")
    private String sdkVersion;

    @SerializedName("token")
    private String token;

    @SerializedName("applyId")
    private String applyId;

    /**
     * The Java name differs from the JSON key videoPiecesTime; code uses the Java name, and the
     * server sees only the key.
     */
    @SerializedName("videoPiecesTime")
    private List<AnswerQuestionModel> videoPieces;

    @SerializedName("videoUrl")
    private String videoUrl;

    @SerializedName("asrResults")
    private List<AsrResultModel> asrResults;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public List<AnswerQuestionModel> getVideoPieces() {
        return videoPieces;
    }

    public void setVideoPieces(List<AnswerQuestionModel> videoPieces) {
        this.videoPieces = videoPieces;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<AsrResultModel> getAsrResults() {
        return asrResults;
    }

    public void setAsrResults(List<AsrResultModel> asrResults) {
        this.asrResults = asrResults;
    }

    /**
     * answerEndTime minus questionEndTime gives the length of the answer; for example, 5000 and
     * 12000 give 7000 ms.
     */
    public static class AnswerQuestionModel {
        @SerializedName("questionEndTime")
        private long questionEndTime;//视频中开始回答问题的时间，单位毫秒

        @SerializedName("answerEndTime")
        private long answerEndTime;//视频中对应问题的回答结束时间，或者是下一个问题的开始时间(肯定大于questionTime)，单位毫秒

        /**
         * The JSON key is nativeCutDotTimes, not the Java field name.
         */
        @SerializedName("nativeCutDotTimes")
        private List<NativeTimeDotModel> nativeTimeDotModels;//每道题切片的本地模糊、无人信息点

        public long getQuestionEndTime() {
            return questionEndTime;
        }

        public void setQuestionEndTime(long questionEndTime) {
            this.questionEndTime = questionEndTime;
        }

        public long getAnswerEndTime() {
            return answerEndTime;
        }

        public void setAnswerEndTime(long answerEndTime) {
            this.answerEndTime = answerEndTime;
        }

        public List<NativeTimeDotModel> getNativeTimeDotModels() {
            return nativeTimeDotModels;
        }

        public void setNativeTimeDotModels(List<NativeTimeDotModel> nativeTimeDotModels) {
            this.nativeTimeDotModels = nativeTimeDotModels;
        }

        @Override
        public String toString() {
            return "AnswerQuestionModel{" +
                    "questionEndTime=" + questionEndTime +
                    ", answerEndTime=" + answerEndTime +
                    ", nativeTimeDotModels=" + nativeTimeDotModels +
                    '}';
        }
    }

    public static class AsrResultModel {
        //1：答案匹配成功
        //2：答案对应题目无法匹配句子
        //3：答案匹配失败
        //4：答案ASR无法识别
        @SerializedName("result")
        private int result;

        /**
         * Null when unset, and then left out of Gson's default output.
         */
        @SerializedName("answerAsr")
        private List<String> answerAsr;

        @SerializedName("questionId")
        private int questionId; //问题答案秒数与这个id对应

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public List<String> getAnswerAsr() {
            return answerAsr;
        }

        public void setAnswerAsr(List<String> answerAsr) {
            this.answerAsr = answerAsr;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        @Override
        public String toString() {
            return "AsrResultModel{" +
                    "result=" + result +
                    ", answerAsr=" + answerAsr +
                    ", questionId=" + questionId +
                    '}';
        }
    }
}
