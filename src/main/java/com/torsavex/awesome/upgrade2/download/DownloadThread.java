package com.torsavex.awesome.upgrade2.download;

/**
 * The thread one download task runs on; the controller keeps it to cancel the task.
 */
class DownloadThread extends Thread {

    private final DownloadRunnable task;

    DownloadThread(DownloadRunnable task, String name) {
        super(task, name);
        this.task = task;
    }

    DownloadRunnable getTask() {
        return task;
    }
}
