/*
 * Static wrappers over FastJson's JSON class that parse text into one object or a typed list, and
 * turn an object into JSON text.
 */
package com.torsavex.beetle.mp.bsl.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON text to and from objects (FastJson).
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * Expects a JSON array whose elements each map onto clazz.
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
