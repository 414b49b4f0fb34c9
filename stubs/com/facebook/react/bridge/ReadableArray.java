// Stand-in for React Native's ReadableArray: a list handed over the bridge (here a Java list).
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    ArrayList<Object> toArrayList();
}
