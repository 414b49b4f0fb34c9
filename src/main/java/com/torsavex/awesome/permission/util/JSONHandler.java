package com.torsavex.awesome.permission.util;

import com.alibaba.fastjson.JSON;

/**
 * Binds loosely typed JSON data (a parsed map or object, or a JSON string) to a class with
 * fastjson; null when it can't be bound.
 */
public final class JSONHandler {

    private JSONHandler() {
    }

    public static <T> T parseObject(Object data, Class<T> clazz) {
        if (data == null) {
            return null;
        }
        try {
            String json = data instanceof String ? (String) data : JSON.toJSONString(data);
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
