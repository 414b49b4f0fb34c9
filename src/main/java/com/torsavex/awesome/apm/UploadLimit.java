/*
 * Rejects tryAcquire calls until count reaches limit, then grants one and resets count.
 */
package com.torsavex.awesome.apm;

/**
 * 上传限制
 */
public class UploadLimit {

    private volatile int count = 0;

    private volatile int limit = 0;

    private volatile int interval = 0;

    public boolean tryAcquire() {
        if (count++ < limit) {
            return false;
        }
        count = 0;
        return true;
    }

}
