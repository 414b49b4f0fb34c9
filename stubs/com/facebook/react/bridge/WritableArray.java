// Stand-in for React Native's WritableArray: a list built by native code for the bridge.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushMap(ReadableMap value);
}
