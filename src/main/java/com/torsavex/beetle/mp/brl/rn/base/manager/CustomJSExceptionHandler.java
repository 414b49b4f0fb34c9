/*
 * Logs each JavaScript exception for one bundle, then forwards it on the main thread, with the
 * bundle name, to a listener.
 */
package com.torsavex.beetle.mp.brl.rn.base.manager;

import android.util.Log;

import com.torsavex.galaxy.common.base.ThreadManager;
import com.facebook.react.bridge.JSExceptionHandler;

public class CustomJSExceptionHandler implements JSExceptionHandler {


    private String bundleName;
    private JSExceptionListener jsExceptionListener;

    interface JSExceptionListener {
        public void handleException(String bundleName, Exception e);
    }

    public CustomJSExceptionHandler(String bundleName, JSExceptionListener listener) {
        this.bundleName = bundleName;
        this.jsExceptionListener = listener;
    }

    @Override
    public void handleException(final Exception e) {
        Log.e(CustomJSExceptionHandler.class.getName(), String.valueOf(e.getMessage()));
        // A zero delay still posts, so the listener runs later on the main thread rather than on
        // the reporting thread.
        ThreadManager.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                // Errors about a callback invoked more than once are dropped, while a null message
                // is still forwarded.
                if (e.getMessage() == null || !e.getMessage().contains("This callback type only permits a single invocation from native code")) {
                    jsExceptionListener.handleException(bundleName, e);
                }
            }
        }, 0);
    }
}
