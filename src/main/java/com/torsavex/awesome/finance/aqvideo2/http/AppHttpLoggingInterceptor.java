/*
 * Wraps okhttp's HttpLoggingInterceptor behind this module's own Logger and Level types; each
 * request passes straight through to the wrapped interceptor.
 */
package com.torsavex.awesome.finance.aqvideo2.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs requests and responses to the given Logger, at the chosen Level; the logging is okhttp's
 * HttpLoggingInterceptor.
 */
public final class AppHttpLoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final HttpLoggingInterceptor delegate;

    public AppHttpLoggingInterceptor(final Logger logger) {
        delegate = new HttpLoggingInterceptor(logger::log);
    }

    public AppHttpLoggingInterceptor setLevel(Level level) {
        // Level is mapped by constant name, so its names must match okhttp's Level one for one;
        // otherwise valueOf throws IllegalArgumentException.
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
