// Stand-in for React Native's ReadableMap: a map handed over the bridge (here a Java map).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    String getString(String name);

    double getDouble(String name);

    HashMap<String, Object> toHashMap();
}
