/*
 * Generic envelope that converters fill from the server's JSON; ResponseCallback treats code 0 as
 * success and passes the whole object on.
 */
package tech.cylavik.component.network.fastjson;

/**
 * 业务接口的统一返回：code 为 0 表示成功，data 为业务数据
 */
public class BaseResponse<T> {
    public int code;
    public String message;
    public T data;

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
