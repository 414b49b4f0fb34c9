package com.torsavex.awesome.network.fastjson;

/**
 * Envelope of the gateway's JSON answers: code 0 is success, message explains a failure and data
 * carries the result. ResponseCallback reads code and message to decide success or failure.
 */
public class BaseResponse<T> {
    public int code;
    public String message;
    public T data;

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
