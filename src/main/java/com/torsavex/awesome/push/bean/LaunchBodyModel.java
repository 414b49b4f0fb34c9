/*
 * Gathers the fields of a push click report in a builder and turns them into a string map for the
 * request. The model holds the builder itself rather than copies of its fields, so values set
 * through getBuilder() after build() show up in the next getRequestMap call, and each call makes a
 * fresh map.
 */
package com.torsavex.awesome.push.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Body of the click report of a push message. The builder stays reachable after build(), so the
 * app and provider ids can still be set before the request map is taken.
 */
public class LaunchBodyModel {

    /**
     * Shared with the caller, not copied: every getRequestMap call reads the builder's current
     * fields.
     */
    private final Builder builder;

    private LaunchBodyModel(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    /**
     * The fields as the report's JSON keys; unset fields are left out.
     */
    public Map<String, String> getRequestMap() {
        // A new HashMap on each call, so changing the returned map leaves the model alone; its key
        // order is not fixed.
        Map<String, String> map = new HashMap<>();
        put(map, "appId", builder.appId);
        put(map, "providerId", builder.providerId);
        put(map, "messageId", builder.messageId);
        put(map, "pushTimestamp", builder.pushTimestamp);
        put(map, "taskDes", builder.taskDes);
        put(map, "title", builder.title);
        put(map, "message", builder.message);
        put(map, "businessData", builder.businessData);
        return map;
    }

    /**
     * Only null is skipped: setTitle("") puts title -> "" into the map, while never calling
     * setTitle leaves the key out.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Every setter returns this for chaining; only appId, providerId and messageId have getters.
     */
    public static class Builder {
        private String appId;
        private String providerId;
        private String messageId;
        private String pushTimestamp;
        private String taskDes;
        private String title;
        private String message;
        private String businessData;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setProviderId(String providerId) {
            this.providerId = providerId;
            return this;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setPushTimestamp(String pushTimestamp) {
            this.pushTimestamp = pushTimestamp;
            return this;
        }

        public Builder setTaskDes(String taskDes) {
            this.taskDes = taskDes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setBusinessData(String businessData) {
            this.businessData = businessData;
            return this;
        }

        public String getAppId() {
            return appId;
        }

        public String getProviderId() {
            return providerId;
        }

        public String getMessageId() {
            return messageId;
        }

        /**
         * Each build wraps this same builder, so two models built from it share every later
         * change.
         */
        public LaunchBodyModel build() {
            return new LaunchBodyModel(this);
        }
    }
}
