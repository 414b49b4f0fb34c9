/*
 * Response model for fetchQuestions. Besides code and message from BaseApiModel, its data object
 * carries upload settings (appkey, secret, bucket, videoPrePath) next to the list of interview
 * questions. Each question holds an id, text, reference answers, a video URL and a backup text.
 * Every field is bound by SerializedName. ApiRequestCallback hands the parsed model to onSuccess
 * only when the code is 0, and callers then read getData().getQuestionList().
 */
package com.torsavex.awesome.finance.aqvideo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * questionList	Array`[DataBean]`
 * appkey	string
 * secret	string
 * bucket	string
 * videoPrePath	string
 * <p>
 * questionId	问题id	int
 * questionName	问题文本	string
 * answers	参考答案	string
 * videoUrl	视频地址	string
 * questionNameBackup	问题文本(去掉【视频】)	string
 */

public class QuestionListModel extends BaseApiModel {

    /**
     * Null when the JSON has no data key. Callers must check it before reading the question list
     * or the upload settings.
     */
    @SerializedName("data")
    private QuestionModel data;

    public QuestionModel getData() {
        return data;
    }

    public void setData(QuestionModel data) {
        this.data = data;
    }

    /**
     * Static nested so Gson can build it without an outer instance. It groups the upload settings
     * with the questions in a single object.
     */
    public static class QuestionModel {
        @SerializedName("appkey")
        private String appkey;
        @SerializedName("secret")
        private String secret;
        @SerializedName("bucket")
        private String bucket;
        @SerializedName("videoPrePath")
        private String videoPrePath;
        /**
         * Gson leaves this null when the key is missing, and an empty JSON array gives an empty
         * list. Callers must handle both before using it.
         */
        @SerializedName("questionList")
        private List<DataBean> questionList;

        public String getAppkey() {
            return appkey;
        }

        public String getBucket() {
            return bucket;
        }

        public List<DataBean> getQuestionList() {
            return questionList;
        }

        public String getSecret() {
            return secret;
        }

        public String getVideoPrePath() {
            return videoPrePath;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public void setQuestionList(List<DataBean> questionList) {
            this.questionList = questionList;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setVideoPrePath(String videoPrePath) {
            this.videoPrePath = videoPrePath;
        }

        /**
         * Prints the question list first, with each entry rendered by DataBean.toString, then the
         * four settings strings.
         */
        @Override
        public String toString() {
            return "QuestionModel{" +
                    "questionList=" + questionList +
                    ", appkey='" + appkey + '\'' +
                    ", secret='" + secret + '\'' +
                    ", bucket='" + bucket + '\'' +
                    ", videoPrePath='" + videoPrePath + '\'' +
                    '}';
        }

        /**
         * One interview question. Gson fills it by the SerializedName keys, which match the
         * documented field names one to one.
         */
        public static class DataBean {
            /**
             * Primitive int, so a question that has no questionId reads as 0.
             */
            @SerializedName("questionId")
            private int questionId;
            @SerializedName("questionName")
            private String questionName;
            @SerializedName("answers")
            private String answers;
            @SerializedName("videoUrl")
            private String videoUrl;
            @SerializedName("questionNameBackup")
            private String questionNameBackup;

            public String getAnswers() {
                return answers;
            }

            public int getQuestionId() {
                return questionId;
            }

            public String getQuestionName() {
                return questionName;
            }

            public String getQuestionNameBackup() {
                return questionNameBackup;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setAnswers(String answers) {
                this.answers = answers;
            }

            public void setQuestionId(int questionId) {
                this.questionId = questionId;
            }

            public void setQuestionName(String questionName) {
                this.questionName = questionName;
            }

            public void setQuestionNameBackup(String questionNameBackup) {
                this.questionNameBackup = questionNameBackup;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            /**
             * Prints all five fields of the question in declaration order.
             */
            @Override
            public String toString() {
                return "DataBean{" +
                        "questionId=" + questionId +
                        ", questionName='" + questionName + '\'' +
                        ", answers='" + answers + '\'' +
                        ", videoUrl='" + videoUrl + '\'' +
                        ", questionNameBackup='" + questionNameBackup + '\'' +
                        '}';
            }
        }
    }

}
