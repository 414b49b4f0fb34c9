package com.torsavex.awesome.personmachine.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The captcha server's envelope {code, message, data}, read from a response body. A body that
 * can't be read leaves code -1.
 */
public class ResponseEntity<T> {
    public int code = -1;
    public String message;
    public T data;

    public void parseData(String body, Class<T> dataClass) {
        try {
            JSONObject object = JSON.parseObject(body);
            if (object == null) {
                return;
            }
            code = object.getIntValue("code");
            message = object.getString("message");
            data = object.getObject("data", dataClass);
        } catch (Exception e) {
            code = -1;
            message = e.getMessage();
        }
    }
}
