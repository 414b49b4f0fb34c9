/*
 * Callback for download progress and errors; ProgressManager passes -1 as the id when it reports
 * an error.
 */
package com.cylavik.im.image.download;

import com.cylavik.im.image.download.body.ProgressInfo;

/**
 * @hide
 * ProgressListener
 */
public interface ProgressListener {

    void onProgress(ProgressInfo progressInfo);

    void onError(long id, Exception e);

}
