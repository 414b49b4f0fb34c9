/*
 * OkHttp request body that sends one in-memory block of a file in 10 KB slices. It flushes after
 * each slice and reports the slice size to the FileBlockManager, which turns the running count
 * into percent and speed.
 */
package com.cylavik.im.upload.task;

import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class BlockBody extends RequestBody {

    private FileBlockManager blockManager;
    private byte[] data;

    public BlockBody(FileBlockManager blockManager, byte[] data) {
        this.blockManager = blockManager;
        this.data = data;
    }

    @Override
    public long contentLength() throws IOException {
        // The length is the whole array, so it matches exactly the bytes writeTo sends.
        return data.length;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try {
            int bufferSize = 10 * 1024;
            int offset = 0;
            int dataLength = data.length;
            // The slice count is rounded up: 25,600 bytes gives 2 full slices of 10,240 plus a
            // remainder, so 3. An empty array gives 0 slices and writes nothing.
            int byteCount = dataLength / bufferSize;
            if (dataLength % bufferSize != 0) {
                byteCount = byteCount + 1;//向上取整
            }

            for (int i = 0; i < byteCount; i++) {
                int writeSize = 0;
                if (i != byteCount - 1) {
                    writeSize = bufferSize;
                } else {
                    // The last slice takes whatever is left: 25,600 minus the 20,480 already sent
                    // is 5,120. When the length divides evenly, it is a full 10,240.
                    writeSize = data.length - offset;
                }

                sink.write(data, offset, writeSize);
                sink.flush();
                offset += writeSize;
                blockManager.onBlockWritten(writeSize);
            }

            // The block is kept, so writeTo and contentLength can run again, e.g. on a retry.

        } catch (Exception e) {
            e.printStackTrace();
            // Runtime failures caught above also reach OkHttp as an IOException, the only checked
            // type writeTo may throw.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }

    }
}
