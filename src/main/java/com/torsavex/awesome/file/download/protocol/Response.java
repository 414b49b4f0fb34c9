package com.torsavex.awesome.file.download.protocol;

public interface Response {
    /**
     * Outcome of a download request; OK marks success (and progress), the others name a failure
     * cause, and UNKNOWN is the catch-all.
     */
    enum State {
        OK,
        BAD_URL,
        TIME_OUT,
        REQUEST_FAILED,
        IO_ERROR,
        UNKNOWN
    }
}
