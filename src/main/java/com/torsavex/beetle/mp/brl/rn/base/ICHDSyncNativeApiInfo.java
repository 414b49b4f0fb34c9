/*
 * Contract for a synchronous native API, discovered the same way as ICHDNativeApiInfo; it returns
 * its result map directly, and CHDNativeApiModule reports a null return to JavaScript as code -1.
 */
package com.torsavex.beetle.mp.brl.rn.base;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public interface ICHDSyncNativeApiInfo {
    String getName();

    ICHDSyncNativeApiInfo newInstance(ReactApplicationContext context);

    WritableMap execute(ReadableMap data);
}
