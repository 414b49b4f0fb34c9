/*
 * Holds one static entry point that hands garbage collection to the idle-time executor.
 */
package com.cylavik.im.baselib.utils;

public class Utils {

    public static void runGc(){
        AndroidWatchExecutor.getInstance().execute();
    }
}
