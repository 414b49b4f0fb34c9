package com.altavio.eimapp.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers for the download code.
 */
public final class IOUtil {

    private IOUtil() {
    }

    /**
     * Closes each non-null stream in order; a failure to close one is ignored and the rest are
     * still closed.
     */
    public static void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
