/*
 * Closes a Closeable, doing nothing for null and swallowing any exception close throws, so cleanup
 * cannot fail.
 */
package com.torsavex.galaxy.bra;

import java.io.Closeable;

final class CloseUitls {

    private CloseUitls() {
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // never mind
        }
    }
}
