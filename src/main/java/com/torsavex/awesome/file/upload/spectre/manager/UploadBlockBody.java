/*
 * A request body that sends one part's bytes in 8 KB slices and reports the size of each slice to
 * UploadRunnable.uploadProgress, so progress moves while the part is being written.
 */
package com.torsavex.awesome.file.upload.spectre.manager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * One part's bytes as a request body; the bytes written are reported to the runnable as
 * progress.
 */
public class UploadBlockBody extends RequestBody {

    /**
     * With 1 MB parts, a full part takes 128 writes and 128 progress reports.
     */
    private static final int SEGMENT = 8 * 1024;

    private final UploadRunnable runnable;
    private final byte[] bytes;

    public UploadBlockBody(UploadRunnable runnable, byte[] bytes) {
        this.runnable = runnable;
        // A null array becomes an empty one: the length is 0, and writeTo writes and reports
        // nothing.
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        return bytes.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // For 20000 bytes the slices are 8192, 8192 and 3616, and each is reported after its
        // write.
        for (int offset = 0; offset < bytes.length; offset += SEGMENT) {
            int count = Math.min(SEGMENT, bytes.length - offset);
            sink.write(bytes, offset, count);
            runnable.uploadProgress(count);
        }
    }
}
