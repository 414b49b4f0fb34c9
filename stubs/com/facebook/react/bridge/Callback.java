// Stand-in for React Native's bridge Callback (com.facebook.react.bridge): a JS function that
// native code calls back once. No JS engine runs here, so callers give their own implementation.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
