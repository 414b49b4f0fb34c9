/*
 * Gson model that mirrors the submit-video JSON body: application id, token, video URL, video type
 * and a list of pieces. Each field is bound by SerializedName, so Java names can change without
 * changing the JSON keys. Callers fill it through the setters and then serialize it for the body
 * of uploadVideoInfos.
 */
package com.torsavex.awesome.finance.aqvideo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckVideoInfoModel {

    @SerializedName("applyId")
    private String applyId;
    @SerializedName("token")
    private String token;
    @SerializedName("videoUrl")
    private String videoUrl;
    /**
     * Primitive int, so it is 0 when never set and is always written to JSON.
     */
    @SerializedName("videoType")
    private int videoType;
    /**
     * One entry per question. In the documented sample the pieces {1,2} and {3,4} give question
     * ends at 1 and 3 and answer ends at 2 and 4. The list is null until setVideoPieces is called.
     */
    @SerializedName("videoPieces")
    private List<AnswerQuestionModel> videoPieces;

    public String getApplyId() {
        return applyId;
    }

    public String getToken() {
        return token;
    }

    public List<AnswerQuestionModel> getVideoPieces() {
        return videoPieces;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVideoPieces(List<AnswerQuestionModel> videoPieces) {
        this.videoPieces = videoPieces;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Nested static so Gson can build it without an outer instance. Both times are longs that
     * default to 0.
     */
    public static class AnswerQuestionModel {
        @SerializedName("questionEndTime")
        private long questionEndTime;
        @SerializedName("answerEndTime")
        private long answerEndTime;

        public long getAnswerEndTime() {
            return answerEndTime;
        }

        public long getQuestionEndTime() {
            return questionEndTime;
        }

        public void setAnswerEndTime(long answerEndTime) {
            this.answerEndTime = answerEndTime;
        }

        public void setQuestionEndTime(long questionEndTime) {
            this.questionEndTime = questionEndTime;
        }

        @Override
        public String toString() {
            return "AnswerQuestionModel{" +
                    "questionEndTime=" + questionEndTime +
                    ", answerEndTime=" + answerEndTime +
                    '}';
        }
    }

    /**
     * Prints every field except videoType, and each piece uses AnswerQuestionModel.toString.
     */
    @Override
    public String toString() {
        return "CheckVideoInfoModel{" +
                "applyId='" + applyId + '\'' +
                ", token='" + token + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoPieces=" + videoPieces +
                '}';
    }
}
