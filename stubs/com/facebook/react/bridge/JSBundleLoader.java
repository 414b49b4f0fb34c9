// Stand-in for React Native's JSBundleLoader: tells the host where a page's JS bundle is.
package com.facebook.react.bridge;

public abstract class JSBundleLoader {
    /** Hands the script to the delegate and returns its source URL. */
    public abstract String loadScript(JSBundleLoaderDelegate delegate);
}
