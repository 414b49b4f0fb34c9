/*
 * Envelope of the upload reply that pairs a result code and message with the uploaded file's Data;
 * nothing here checks the code or whether data is present.
 */
package com.cylavik.im.main.model.entity;

/**
 * 文件上传接口返回：code为"S00000"时成功
 */
public class DataResponse {
    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
