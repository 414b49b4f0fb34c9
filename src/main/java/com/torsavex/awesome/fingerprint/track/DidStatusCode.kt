package com.torsavex.awesome.fingerprint.track

/**
 * Outcome of one duid request, reported as "duid_status_code".
 */
enum class DidStatusCode(val code: Int) {
    /** A duid was obtained and none was known before. */
    NEW(0),
    /** The duid obtained equals the one known before. */
    SAME(1),
    /** The duid obtained differs from the one known before and replaces it. */
    CHANGED(2),
    /** No duid could be obtained. */
    EMPTY(3),
    /** The request did not finish in time. */
    TIMEOUT(4),
    /** The request failed with an exception. */
    ERROR(5)
}
