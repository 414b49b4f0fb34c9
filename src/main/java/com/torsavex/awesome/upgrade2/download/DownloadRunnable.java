package com.torsavex.awesome.upgrade2.download;

abstract class DownloadRunnable implements Runnable {

    private boolean mCancelled;

    public boolean isCancelled() {
        return mCancelled;
    }

    public void cancel() {
        this.mCancelled = true;
    }
}
