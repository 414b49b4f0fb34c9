/*
 * A fallback IResultCallback that only logs each result map at debug level.
 */
package com.torsavex.awesome.fingerprint.track

import com.torsavex.awesome.fingerprint.FpLog

/**
 * @filename DefaultTrackCallback
 */
class DefaultTrackCallback : IResultCallback {
    override fun onResult(dataMap: Map<String, Any?>) {
        FpLog.logDebug("DefaultResultCallback onResult:%s", dataMap.toString());
    }
}
