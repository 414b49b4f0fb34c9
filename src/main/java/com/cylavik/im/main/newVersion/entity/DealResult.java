/*
 * Holds the code, message and data strings of a result, each null until set. The code is text, so
 * compare it with equals, not as a number.
 */
package com.cylavik.im.main.newVersion.entity;

/**
 * H5处理结果
 */
public class DealResult {
    private String code;
    private String message;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
