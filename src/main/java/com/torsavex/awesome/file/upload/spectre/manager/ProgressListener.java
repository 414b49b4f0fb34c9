package com.torsavex.awesome.file.upload.spectre.manager;

import com.torsavex.awesome.file.upload.spectre.database.UploadTask;

/**
 * Events of one upload task, on the main thread.
 */
public interface ProgressListener {

    /** The task was created (or found again for a resume). */
    void onCreat(UploadTask uploadTask);

    void onStart(UploadTask uploadTask);

    /** @param progress percent of the file, @param speed bytes per second */
    void onProgress(UploadTask uploadTask, int progress, long speed);

    void onUploadSuccess(UploadTask uploadTask);

    void onUploadFail(UploadTask uploadTask, String reason, int statusCode);
}
