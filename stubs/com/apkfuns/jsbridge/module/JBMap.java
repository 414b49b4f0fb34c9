// Stand-in for apkfuns jsbridge's JBMap (JS bridge library, not served): the arguments a page
// passed to a module method, with the page's callbacks by name.
package com.apkfuns.jsbridge.module;

public interface JBMap {
    String getString(String key);

    int getInt(String key);

    boolean getBoolean(String key);

    JBCallback getCallback(String key);
}
