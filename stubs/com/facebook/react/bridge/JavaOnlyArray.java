// Stand-in for React Native's JavaOnlyArray: the WritableArray kept in Java.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
    private final List<Object> mBackingList = new ArrayList<>();

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : mBackingList) {
            if (value instanceof ReadableMap) {
                value = ((ReadableMap) value).toHashMap();
            } else if (value instanceof ReadableArray) {
                value = ((ReadableArray) value).toArrayList();
            }
            result.add(value);
        }
        return result;
    }

    /**
     * Of React Native's array push methods, only pushMap exists here; pushString, pushDouble,
     * pushArray and the rest are missing.
     */
    @Override
    public void pushMap(ReadableMap value) {
        mBackingList.add(value);
    }

    void pushObject(Object value) {
        mBackingList.add(value);
    }

    @Override
    public String toString() {
        return mBackingList.toString();
    }
}
