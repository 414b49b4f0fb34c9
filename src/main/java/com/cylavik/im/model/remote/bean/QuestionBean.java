package com.cylavik.im.model.remote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class QuestionBean implements Serializable {
    private List<Question> questions;

    public List<Question> getQuestions() {
        return questions;
    }

    public static class Question implements Serializable {
        private String standQuestion;

        public String getStandQuestion() {
            return standQuestion;
        }
    }
}
