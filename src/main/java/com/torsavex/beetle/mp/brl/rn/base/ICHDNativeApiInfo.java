/*
 * Contract for an asynchronous native API that JavaScript calls by name through
 * CHDNativeApiModule, together with helpers that shape replies. Implementations are found by
 * ServiceLoader, so the discovered object acts as a factory, and newInstance creates the
 * context-bound instance that is actually registered. Companion builds one map holding "code",
 * "msg" and an optional "data", logs it under the GRN tag, and passes it to the callback.
 */
package com.torsavex.beetle.mp.brl.rn.base;

import androidx.annotation.Nullable;

import com.torsavex.awesome.utils.log.LogHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public interface ICHDNativeApiInfo {
    /**
     * Values written to "code"; callers of Companion may also pass codes of their own.
     */
    int RESPONSE_CODE_EXECUTION = 1;
    int RESPONSE_CODE_SUCCESS = 0;
    int RESPONSE_CODE_FAILURE = -1;

    String getName();

    ICHDNativeApiInfo newInstance(ReactApplicationContext context);

    void execute(ReadableMap data, Callback callback);

    class Companion {
        /**
         * A null code becomes 0 and a null msg becomes "", e.g. callbackSuccess(cb, null, null,
         * null) sends {code: 0, msg: ""}.
         */
        public static void callbackSuccess(Callback callback, @Nullable Integer code, @Nullable String msg, @Nullable WritableMap data) {
            WritableMap map = generateCallbackMap(
                    code == null ? ICHDNativeApiInfo.RESPONSE_CODE_SUCCESS : code,
                    msg == null ? "" : msg,
                    data
            );

            LogHelper.tag(GRNLogger.TAG).d3("BeetleNativeApiInfo#callbackSuccess map:" + map.toString());

            invoke(callback, map);
        }

        /**
         * Same map shape, except that a null code defaults to -1.
         */
        public static void callbackFailure(Callback callback, @Nullable Integer code, @Nullable String msg, @Nullable WritableMap data) {
            WritableMap map = generateCallbackMap(
                    code == null ? ICHDNativeApiInfo.RESPONSE_CODE_FAILURE : code,
                    msg == null ? "" : msg,
                    data
            );

            LogHelper.tag(GRNLogger.TAG).d3("BeetleNativeApiInfo#callbackFailure map:" + map.toString());

            invoke(callback, map);
        }

        private static WritableMap generateCallbackMap(int code, String msg, @Nullable WritableMap data) {
            WritableMap map = Arguments.createMap();
            map.putInt("code", code);
            map.putString("msg", msg);
            // With no payload the "data" key is left out rather than set to null.
            if (data != null) {
                map.putMap("data", data);
            }
            return map;
        }

        /**
         * The callback must be non-null here, and React Native lets a Callback be invoked only
         * once, so each reply path should go through one helper call.
         */
        private static void invoke(Callback callback, @Nullable WritableMap map) {
            callback.invoke(map);
        }
    }
}
