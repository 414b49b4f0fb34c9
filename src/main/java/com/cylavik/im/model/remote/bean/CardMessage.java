/*
 * Holds the parts of a card: title, description, image and link addresses, a type, a question id,
 * a PC link and a nested Hidden object with separate app and pc strings. Every field is a plain
 * nullable reference left null when absent. Hidden is Serializable too, so a whole card can go
 * through Java serialization.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class CardMessage implements Serializable {
    private String title;
    private String desc;
    /**
     * Hidden must implement Serializable as well. Otherwise serializing a card with a non-null
     * hidden would throw NotSerializableException.
     */
    private Hidden hidden;
    private String imageUrl;
    private String type;
    private String url;
    private String questionId;
    private String pcUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Hidden getHidden() {
        return hidden;
    }

    public void setHidden(Hidden hidden) {
        this.hidden = hidden;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Nothing in this class assigns pcUrl. It holds whatever the deserializer wrote, or null.
     */
    public String getPcUrl() {
        return pcUrl;
    }

    /**
     * Static nested class, so it needs no outer CardMessage instance and a deserializer can create
     * it on its own.
     */
    public static class Hidden implements Serializable {
        private String app;
        private String pc;

        public String getApp() {
            return app;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public String getPc() {
            return pc;
        }

        public void setPc(String pc) {
            this.pc = pc;
        }
    }
}
