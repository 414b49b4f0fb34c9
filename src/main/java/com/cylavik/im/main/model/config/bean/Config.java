/*
 * Plain holder for a single string value with a getter and a setter; it neither parses nor checks
 * the value it stores.
 */
package com.cylavik.im.main.model.config.bean;

/**
 * 配置服务的一项配置：content为该项的JSON
 */
public class Config {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
