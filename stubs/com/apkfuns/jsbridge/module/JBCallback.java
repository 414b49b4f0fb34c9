// Stand-in for apkfuns jsbridge's JBCallback (JS bridge library, not served): a page's callback
// that a module method answers through.
package com.apkfuns.jsbridge.module;

public interface JBCallback {
    void apply(Object... args);
}
