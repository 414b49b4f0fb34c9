package com.cylavik.im.login.remote.response;

/**
 * The envelope of an SSO reply after DataConvertUtils has rewritten it:
 * {"code":"0","msg":"...","data":...}. Code 0 is success.
 */
public class RemoteResponse<T> {
    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String message) {
        this.msg = message;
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
