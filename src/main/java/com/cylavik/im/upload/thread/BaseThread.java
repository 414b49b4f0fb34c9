/*
 * Runnable that lowers its thread to Android background priority, then calls the subclass's
 * runTask.
 */
package com.cylavik.im.upload.thread;

import android.os.Process;

public abstract class BaseThread implements Runnable {

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runTask();
    }

    abstract void runTask();

}
