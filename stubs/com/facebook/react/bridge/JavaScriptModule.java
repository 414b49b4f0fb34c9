// Stand-in for React Native's JavaScriptModule: the marker for interfaces whose calls go to JS.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
