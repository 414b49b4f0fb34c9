/*
 * Writes debug messages to the Android log under the shared tag "GRN", which ICHDNativeApiInfo
 * also uses.
 */
package com.torsavex.beetle.mp.brl.rn.base;

import android.util.Log;

public class GRNLogger {
    public static final String TAG = "GRN";

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }
}
