package com.cylavik.im.httplib.response;

/**
 * The envelope every REST reply comes in: {"code":0,"message":"ok","data":...}. Code 0 is
 * success; local failures use the negative codes set by HttpManager.
 */
public class RemoteResponse<T> {
    private int code;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isOK() {
        return code == 0;
    }
}
