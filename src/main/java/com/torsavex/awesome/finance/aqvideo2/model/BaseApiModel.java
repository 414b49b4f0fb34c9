/*
 * Gson maps a gateway response's code and message keys onto this class.
 */
package com.torsavex.awesome.finance.aqvideo2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The envelope of every gateway response: code 0 is success, otherwise message tells why.
 */
public class BaseApiModel implements Serializable {

    /**
     * A response with no code key leaves the int at 0, so it reads as success.
     */
    @SerializedName("code")
    private int code;

    /**
     * Either the message key or the msg key fills this field.
     */
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;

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

    @Override
    public String toString() {
        return "BaseApiModel{code=" + code + ", message='" + message + "'}";
    }
}
