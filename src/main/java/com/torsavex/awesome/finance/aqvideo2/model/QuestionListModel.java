/*
 * Maps a question-list response to objects: Gson reads the JSON key "data" into QuestionModel,
 * which holds the list of questions plus string fields for an app key, secret, bucket and video
 * path prefix. Each question is a DataBean with an integer id, a name, an answers string, a video
 * URL and a backup name. The @SerializedName annotations pin each field to its JSON key, so
 * renaming a Java field does not change the mapping, while changing an annotation does. All
 * classes are mutable holders with no validation.
 */
package com.torsavex.awesome.finance.aqvideo2.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionListModel extends BaseApiModel {


    /**
     * A missing or null "data" key leaves this null, so callers must check it before calling
     * getData().getQuestionList().
     */
    @SerializedName("data")
    private QuestionModel data;

    public QuestionModel getData() {
        return data;
    }

    public void setData(QuestionModel data) {
        this.data = data;
    }


    public static class QuestionModel{

        /**
         * Declared as List<DataBean> so Gson uses the generic element type to build each entry; an
         * absent key leaves the list null rather than empty.
         */
        @SerializedName("questionList")
        private List<DataBean> questionList;


        @SerializedName("appkey")
        private String appkey;

        @SerializedName("secret")
        private String secret;

        @SerializedName("bucket")
        private String bucket;


        @SerializedName("videoPrePath")
        private String videoPrePath;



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
         * Prints the nested list through each DataBean's toString, so the output shows every
         * question's fields.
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

        public static class DataBean {

            /**
             * As a primitive int this reads 0 when the JSON omits questionId, so 0 cannot be told
             * apart from a missing id.
             */
            @SerializedName("questionId")
            private int questionId;


            @SerializedName("questionName")
            private String questionName;

            /**
             * Stored as a single string exactly as the JSON gives it; this class does no parsing
             * into separate answers.
             */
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
