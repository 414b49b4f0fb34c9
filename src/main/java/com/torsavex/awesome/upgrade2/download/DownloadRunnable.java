/*
 * Runnable base with a volatile cancel flag: one thread sets it through cancel and the worker
 * polls it through isCancelled.
 */
package com.torsavex.awesome.upgrade2.download;

abstract class DownloadRunnable implements Runnable {

    private volatile boolean mCancelled;

    public boolean isCancelled() {
        return mCancelled;
    }

    public void cancel() {
        this.mCancelled = true;
    }
}
