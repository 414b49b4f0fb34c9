/*
 * Gson model of the reply to the question-fetching calls in ApiService. BaseApiModel supplies the
 * status code and message that ApiRequestCallback checks, and data carries the payload. DataBean
 * groups settings (ext and env), display texts keyed by number (text) and two question lists of
 * different shapes. Unannotated field names are the JSON keys, so renaming one stops it from being
 * filled. Keys that are absent leave ints at 0 and objects and lists null.
 */
package com.torsavex.awesome.finance.aqvideo2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * data stays null when the JSON has no data key or its value is null, even in a reply whose code
 * is 0.
 */
public class AQRecordInitmodel extends BaseApiModel{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Prints only data; the code and message from BaseApiModel are not included.
     */
    @Override
    public String toString() {
        return "AQRecordInitmodel{" +
                "data=" + data +
                '}';
    }

    /**
     * Stays Serializable only while every field type is: the three beans, Gson's lists and the
     * nested question beans. Adding a field of a non-Serializable type makes serialization fail
     * with NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private ExtBean ext;
        private TextBean text;
        private EnvBean env;
        /**
         * auditionQuestion and questionList are separate JSON keys with their own bean types;
         * either one is null, not empty, when its key is absent.
         */
        private List<AuditionQuestionBean> auditionQuestion;
        private List<QuestionListBean> questionList;

        public ExtBean getExt() {
            return ext;
        }

        public void setExt(ExtBean ext) {
            this.ext = ext;
        }

        public TextBean getText() {
            return text;
        }

        public void setText(TextBean text) {
            this.text = text;
        }

        public EnvBean getEnv() {
            return env;
        }

        public void setEnv(EnvBean env) {
            this.env = env;
        }

        public List<AuditionQuestionBean> getAuditionQuestion() {
            return auditionQuestion;
        }

        public void setAuditionQuestion(List<AuditionQuestionBean> auditionQuestion) {
            this.auditionQuestion = auditionQuestion;
        }

        public List<QuestionListBean> getQuestionList() {
            return questionList;
        }

        public void setQuestionList(List<QuestionListBean> questionList) {
            this.questionList = questionList;
        }

        /**
         * ext, text and env print in Object's default form, class name and hash, since those beans
         * define no toString; the two lists print each element through its own toString.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "ext=" + ext +
                    ", text=" + text +
                    ", env=" + env +
                    ", auditionQuestion=" + auditionQuestion +
                    ", questionList=" + questionList +
                    '}';
        }

        /**
         * The int settings default to 0 when missing, so a 0 here cannot be told apart from an
         * absent key; a JSON number with a fraction, such as 1.5, fails to parse into them.
         */
        public static class ExtBean implements Serializable{

            private int noFaceTime;
            private int noAnswersTime;
            /**
             * repeatAnswer and longTimeNoAnswer share the TextUrlBean shape, each an object with
             * url and text keys.
             */
            private TextUrlBean repeatAnswer;
            private TextUrlBean longTimeNoAnswer;
            /**
             * Kept as the raw string from JSON; this class does no processing on it.
             */
            private String noAnswersReg;
            private int noiseThreshold;

            public int getNoFaceTime() {
                return noFaceTime;
            }

            public void setNoFaceTime(int noFaceTime) {
                this.noFaceTime = noFaceTime;
            }

            public int getNoAnswersTime() {
                return noAnswersTime;
            }

            public void setNoAnswersTime(int noAnswersTime) {
                this.noAnswersTime = noAnswersTime;
            }

            public TextUrlBean getRepeatAnswer() {
                return repeatAnswer;
            }

            public void setRepeatAnswer(TextUrlBean repeatAnswer) {
                this.repeatAnswer = repeatAnswer;
            }

            public TextUrlBean getLongTimeNoAnswer() {
                return longTimeNoAnswer;
            }

            public void setLongTimeNoAnswer(TextUrlBean longTimeNoAnswer) {
                this.longTimeNoAnswer = longTimeNoAnswer;
            }

            public String getNoAnswersReg() {
                return noAnswersReg;
            }

            public void setNoAnswersReg(String noAnswersReg) {
                this.noAnswersReg = noAnswersReg;
            }

            public int getNoiseThreshold() {
                return noiseThreshold;
            }

            public void setNoiseThreshold(int noiseThreshold) {
                this.noiseThreshold = noiseThreshold;
            }


            /**
             * Both fields are plain strings, and a key missing from the object leaves its field
             * null.
             */
            public static class TextUrlBean implements Serializable{

                private String url;
                private String text;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }

        public static class TextBean implements Serializable{

            @SerializedName("0")
            private String item0;
            @SerializedName("1")
            private String item1;
            @SerializedName("2")
            private String item2;
            @SerializedName("3")
            private String item3;
            @SerializedName("4")
            private String item4;
            @SerializedName("5")
            private String item5;
            @SerializedName("6")
            private String item6;
            /**
             * Key 7 alone holds an object with text and url rather than a string. A string under
             * this key, or an object under any other key, makes Gson throw JsonSyntaxException,
             * and the whole reply then reaches ApiRequestCallback through onFailure.
             */
            @SerializedName("7")
            private Item7Bean item7;
            @SerializedName("8")
            private String item8;
            @SerializedName("9")
            private String item9;
            @SerializedName("10")
            private String item10;

            public String getItem0() {
                return item0;
            }

            public void setItem0(String item0) {
                this.item0 = item0;
            }

            public String getItem1() {
                return item1;
            }

            public void setItem1(String item1) {
                this.item1 = item1;
            }

            public String getItem2() {
                return item2;
            }

            public void setItem2(String item2) {
                this.item2 = item2;
            }

            public String getItem3() {
                return item3;
            }

            public void setItem3(String item3) {
                this.item3 = item3;
            }

            public String getItem4() {
                return item4;
            }

            public void setItem4(String item4) {
                this.item4 = item4;
            }

            public String getItem5() {
                return item5;
            }

            public void setItem5(String item5) {
                this.item5 = item5;
            }

            public String getItem6() {
                return item6;
            }

            public void setItem6(String item6) {
                this.item6 = item6;
            }

            public Item7Bean getItem7() {
                return item7;
            }

            public void setItem7(Item7Bean item7) {
                this.item7 = item7;
            }

            public String getItem8() {
                return item8;
            }

            public void setItem8(String item8) {
                this.item8 = item8;
            }

            public String getItem9() {
                return item9;
            }

            public void setItem9(String item9) {
                this.item9 = item9;
            }

            public String getItem10() {
                return item10;
            }

            public void setItem10(String item10) {
                this.item10 = item10;
            }


            /**
             * Has the same url and text keys as TextUrlBean but is a separate class, so values of
             * one cannot be assigned to the other.
             */
            public static class Item7Bean implements Serializable{

                private String text;
                private String url;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * Both values default to 0 when their keys are absent.
         */
        public static class EnvBean implements Serializable{

            private int testingTime;
            private int volumeThreshold;

            public int getTestingTime() {
                return testingTime;
            }

            public void setTestingTime(int testingTime) {
                this.testingTime = testingTime;
            }

            public int getVolumeThreshold() {
                return volumeThreshold;
            }

            public void setVolumeThreshold(int volumeThreshold) {
                this.volumeThreshold = volumeThreshold;
            }
        }

        /**
         * Its keys sureAnswers, noAnswers, sureAnswersPy and noAnswersPy differ from
         * QuestionListBean's noSureAnswers, sureAnswerPinyin and noSureAnswerPinyin, so one JSON
         * object cannot fill every field of both beans.
         */
        public static class AuditionQuestionBean implements Serializable{

            private String questionTtsUrl;
            private String questionName;
            /**
             * This is a String, while QuestionListBean.repeatNum is an int. Gson stores a JSON
             * number 2 here as the text 2, so callers must parse it before using it as a count.
             */
            private String repeatNum;
            /**
             * Each list stays null, not empty, when its key is missing.
             */
            private List<String> sureAnswers;
            private List<String> noAnswers;
            private List<String> sureAnswersPy;
            private List<String> noAnswersPy;

            public String getQuestionTtsUrl() {
                return questionTtsUrl;
            }

            public void setQuestionTtsUrl(String questionTtsUrl) {
                this.questionTtsUrl = questionTtsUrl;
            }

            public String getQuestionName() {
                return questionName;
            }

            public void setQuestionName(String questionName) {
                this.questionName = questionName;
            }

            public String getRepeatNum() {
                return repeatNum;
            }

            public void setRepeatNum(String repeatNum) {
                this.repeatNum = repeatNum;
            }

            public List<String> getSureAnswers() {
                return sureAnswers;
            }

            public void setSureAnswers(List<String> sureAnswers) {
                this.sureAnswers = sureAnswers;
            }

            public List<String> getNoAnswers() {
                return noAnswers;
            }

            public void setNoAnswers(List<String> noAnswers) {
                this.noAnswers = noAnswers;
            }

            public List<String> getSureAnswersPy() {
                return sureAnswersPy;
            }

            public void setSureAnswersPy(List<String> sureAnswersPy) {
                this.sureAnswersPy = sureAnswersPy;
            }

            public List<String> getNoAnswersPy() {
                return noAnswersPy;
            }

            public void setNoAnswersPy(List<String> noAnswersPy) {
                this.noAnswersPy = noAnswersPy;
            }

            @Override
            public String toString() {
                return "AuditionQuestionBean{" +
                        "questionTtsUrl='" + questionTtsUrl + '\'' +
                        ", questionName='" + questionName + '\'' +
                        ", repeatNum='" + repeatNum + '\'' +
                        ", sureAnswers=" + sureAnswers +
                        ", noAnswers=" + noAnswers +
                        ", sureAnswersPy=" + sureAnswersPy +
                        ", noAnswersPy=" + noAnswersPy +
                        '}';
            }
        }

        /**
         * Second question shape, carried in questionList; unlike AuditionQuestionBean it has a
         * numeric id and a color field.
         */
        public static class QuestionListBean implements Serializable{

            /**
             * Defaults to 0 when absent; it has the same int type as AsrResultModel.questionId in
             * the upload model.
             */
            private int questionId;
            private String questionName;
            private String questionNameColor;
            private String questionTtsUrl;
            /**
             * Gson accepts either a number or a numeric string such as "3" here; any other string
             * makes the parse fail.
             */
            private int repeatNum;
            private List<String> sureAnswers;
            private List<String> noSureAnswers;
            private List<String> sureAnswerPinyin;
            private List<String> noSureAnswerPinyin;

            public List<String> getNoSureAnswerPinyin() {
                return noSureAnswerPinyin;
            }

            public int getQuestionId() {
                return questionId;
            }

            public String getQuestionName() {
                return questionName;
            }

            public String getQuestionNameColor() {
                return questionNameColor;
            }

            public String getQuestionTtsUrl() {
                return questionTtsUrl;
            }

            public int getRepeatNum() {
                return repeatNum;
            }

            public List<String> getSureAnswerPinyin() {
                return sureAnswerPinyin;
            }

            public List<String> getSureAnswers() {
                return sureAnswers;
            }

            public List<String> getNoSureAnswers() {
                return noSureAnswers;
            }

            public void setQuestionId(int questionId) {
                this.questionId = questionId;
            }

            public void setQuestionName(String questionName) {
                this.questionName = questionName;
            }

            public void setQuestionNameColor(String questionNameColor) {
                this.questionNameColor = questionNameColor;
            }

            public void setQuestionTtsUrl(String questionTtsUrl) {
                this.questionTtsUrl = questionTtsUrl;
            }

            public void setRepeatNum(int repeatNum) {
                this.repeatNum = repeatNum;
            }

            public void setSureAnswers(List<String> sureAnswers) {
                this.sureAnswers = sureAnswers;
            }

            public void setNoSureAnswers(List<String> noSureAnswers) {
                this.noSureAnswers = noSureAnswers;
            }

            public void setSureAnswerPinyin(List<String> sureAnswerPinyin) {
                this.sureAnswerPinyin = sureAnswerPinyin;
            }

            public void setNoSureAnswerPinyin(List<String> noSureAnswerPinyin) {
                this.noSureAnswerPinyin = noSureAnswerPinyin;
            }

            @Override
            public String toString() {
                return "QuestionListBean{" +
                        "questionId=" + questionId +
                        ", questionName='" + questionName + '\'' +
                        ", questionNameColor='" + questionNameColor + '\'' +
                        ", questionTtsUrl='" + questionTtsUrl + '\'' +
                        ", sureAnswerPinyin=" + sureAnswerPinyin +
                        ", noSureAnswerPinyin=" + noSureAnswerPinyin +
                        ", repeatNum=" + repeatNum +
                        ", sureAnswers=" + sureAnswers +
                        ", noSureAnswers=" + noSureAnswers +
                        '}';
            }
        }
    }
}
