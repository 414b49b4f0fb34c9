package com.torsavex.awesome.rncache.retry;

/**
 * Outcome of a package's last update: ENABLE when it is in use, RETRY while a failed download
 * waits for its next attempt.
 */
public enum ResultState {
    ENABLE,
    RETRY
}
