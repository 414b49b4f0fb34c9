/*
 * Holds a settable Reporter and a report entry point taking an optional key and throwable.
 */
package com.torsavex.galaxy.common.base

object Report {
    private var reporter: Reporter? = null

    @JvmStatic
    fun setReporter(reporter: Reporter) {
        this.reporter = reporter
    }

    @JvmStatic
    fun report(key: String?, t: Throwable?) {
        // Reporting is currently a no-op.
    }

    class Empty : Reporter

    interface Reporter
}
