/*
 * Connects per-bundle JS exception handlers and custom errors to one shared list of page-error
 * listeners, so each registered listener hears failures from every bundle, tagged with the bundle
 * name.
 */
package com.torsavex.beetle.mp.brl.rn.base.manager;

import com.facebook.react.bridge.JSExceptionHandler;

import java.util.ArrayList;
import java.util.List;

public class JSExceptionHandlerManager {

    /**
     * Each created handler is appended and kept; nothing here removes one.
     */
    private static final List<CustomJSExceptionHandler> jsExceptionHandlerList = new ArrayList();

    private static final List<RnPageErrorListener> rnPageErrorListenerList = new ArrayList();

    public static JSExceptionHandler addJSExceptionHandler(String bundleName) {
        CustomJSExceptionHandler jsExceptionHandler = new CustomJSExceptionHandler(bundleName, new CustomJSExceptionHandler.JSExceptionListener() {
            @Override
            public void handleException(String bundleName, Exception e) {
                for (RnPageErrorListener listener : rnPageErrorListenerList) {
                    // A null exception is reported as "rnJSError", while a non-null one with no
                    // message passes null.
                    String message = e != null ? e.getMessage() : "rnJSError";
                    listener.onError(bundleName, message);
                }
            }
        });
        jsExceptionHandlerList.add(jsExceptionHandler);
        return jsExceptionHandler;
    }

    public static void addRnPageErrorListener(RnPageErrorListener listener){
        rnPageErrorListenerList.add(listener);
    }

    //用于拓展自定义错误回调
    public static void notifyCustomError(String bundleName, String message) {
        // Same fan-out as JS exceptions, with the caller's message in place of the exception text.
        for (RnPageErrorListener listener : rnPageErrorListenerList) {
            listener.onError(bundleName, message);
        }
    }

    public static void removeRnPageErrorListener(RnPageErrorListener listener){
        rnPageErrorListenerList.remove(listener);
    }

    public interface RnPageErrorListener {

        /**
         * errorCode receives the error message text.
         */
        void onError(String bundleName, String errorCode);
    }


}
