package com.torsavex.awesome.file.download;

import com.torsavex.awesome.file.download.protocol.Response;

/**
 * Download callback. It is called on the download thread; callers post to the main thread
 * themselves.
 */
public interface IDownLoadCallBack {

    /**
     * @param state         OK while bytes arrive, else the cause of the failure
     * @param downloadId    id of the download
     * @param progress      percent done (0-100)
     * @param currentLength bytes received so far
     * @param totalLength   total bytes, -1 when the server does not say
     * @param localUri      file being written
     */
    void onStateChanged(Response.State state, int downloadId, int progress, long currentLength,
                        long totalLength, String localUri, String... extra);

    /**
     * A local failure (no target folder, file not writable, rename failed).
     */
    void onError(int errorType, String errorMessage, String... extra);

    /**
     * The file is complete at localUri.
     */
    void onFinish(int downloadId, long totalLength, String localUri);
}
