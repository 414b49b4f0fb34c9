/*
 * Declares the State enum of response outcomes: OK, or one of five failure kinds.
 */
package com.cylavik.im.main.model.source.remote.download.protocal;

import com.meituan.robust.ChangeQuickRedirect;

public interface Response {
    enum State {
        OK,
        BAD_URL,
        TIME_OUT,
        REQUEST_FAILED,
        IO_ERROR,
        UNKNOWN;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
