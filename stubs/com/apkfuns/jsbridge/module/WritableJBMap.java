// Stand-in for apkfuns jsbridge's WritableJBMap (JS bridge library, not served): a map a module
// method fills to answer a page; Create keeps the values in insertion order.
package com.apkfuns.jsbridge.module;

import java.util.LinkedHashMap;
import java.util.Map;

public interface WritableJBMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    class Create implements WritableJBMap {
        private final Map<String, Object> values = new LinkedHashMap<>();

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Override
        public String toString() {
            return new org.json.JSONObject(values).toString();
        }
    }
}
