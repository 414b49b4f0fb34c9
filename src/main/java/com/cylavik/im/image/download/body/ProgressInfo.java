/*
 * Holds a snapshot of one download's progress. ProgressResponseBody creates a new one for each
 * report, so a listener can keep it without it changing later.
 */
package com.cylavik.im.image.download.body;

/**
 * Progress of one download: percent done and whether it has finished.
 */
public class ProgressInfo {
    private int percent;
    /**
     * Copied from the response's content length. When that is unknown, percent stays 0 and only
     * finish tells when the download is done.
     */
    private long contentLength;
    private long currentBytes;

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }
    private boolean finish;

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
