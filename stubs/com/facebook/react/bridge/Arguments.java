// Stand-in for React Native's Arguments: makes bridge maps and arrays (kept in Java here).
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /** Copies a Java map, nested maps and lists included, into a bridge map. */
    public static WritableMap makeNativeMap(Map<String, Object> objects) {
        WritableMap map = createMap();
        if (objects == null) {
            return map;
        }
        for (Map.Entry<String, Object> entry : objects.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value == null) {
                map.putString(key, null);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Map) {
                map.putMap(key, makeNativeMap((Map<String, Object>) value));
            } else if (value instanceof List) {
                map.putArray(key, fromList((List) value));
            } else {
                map.putString(key, value.toString());
            }
        }
        return map;
    }

    /** Copies a Java list, nested maps and lists included, into a bridge array. */
    public static WritableArray fromList(List list) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (Object value : list) {
            if (value instanceof Map) {
                array.pushObject(makeNativeMap((Map<String, Object>) value));
            } else if (value instanceof List) {
                array.pushObject(fromList((List) value));
            } else if (value instanceof Number) {
                array.pushObject(((Number) value).doubleValue());
            } else {
                array.pushObject(value);
            }
        }
        return array;
    }
}
