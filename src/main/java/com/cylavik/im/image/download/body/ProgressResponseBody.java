/*
 * Reports download progress while the body is being read. Reads go through a ForwardingSource that
 * adds up the bytes. At most once per refreshTime milliseconds, and always on the final read, it
 * posts a fresh ProgressInfo to every listener through the given Handler. A read that fails posts
 * onError to the listeners and then rethrows, so the caller still sees the IOException.
 */
package com.cylavik.im.image.download.body;

import android.os.Handler;
import android.os.SystemClock;

import com.cylavik.im.image.download.ProgressListener;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 包装下载响应体，读取时统计进度，按 refreshTime 间隔在 handler 线程回调监听；读完或出错时必定回调一次
 */
public class ProgressResponseBody extends ResponseBody {
    private final Handler handler;
    private final ResponseBody delegate;
    private final List<ProgressListener> listeners;
    private final int refreshTime;
    /**
     * Created once and reused, so every reader shares one counting source. Wrapping again would
     * start the byte count over.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(Handler handler, ResponseBody responseBody, List<ProgressListener> listeners, int refreshTime) {
        this.handler = handler;
        this.delegate = responseBody;
        this.listeners = listeners;
        this.refreshTime = refreshTime;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(delegate.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            private long totalBytesRead = 0L;
            // It starts at 0, and elapsedRealtime counts from boot, so the first read always
            // produces a report.
            private long lastRefreshTime = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead;
                try {
                    bytesRead = super.read(sink, byteCount);
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (ProgressListener listener : listeners) {
                                listener.onError(-1, e);
                            }
                        }
                    });
                    // The exception is rethrown after posting, so the callback happens on the
                    // handler thread while the reading thread still fails.
                    throw e;
                }
                long contentLength = contentLength();
                if (bytesRead != -1) {
                    totalBytesRead += bytesRead;
                }
                long now = SystemClock.elapsedRealtime();
                // A read is final at end of stream (-1), or once the total reaches a known length.
                // The second check reports completion even if the reader never asks for the
                // end-of-stream read.
                boolean finish = bytesRead == -1 || (contentLength > 0 && totalBytesRead >= contentLength);
                if (finish || now - lastRefreshTime >= refreshTime) {
                    lastRefreshTime = now;
                    final ProgressInfo info = new ProgressInfo();
                    info.setContentLength(contentLength);
                    info.setCurrentBytes(totalBytesRead);
                    // Integer percent: 512 of 2048 bytes gives 25. The multiplication is done in
                    // long, so large files do not overflow.
                    info.setPercent(contentLength > 0 ? (int) (totalBytesRead * 100 / contentLength) : 0);
                    info.setFinish(finish);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (ProgressListener listener : listeners) {
                                listener.onProgress(info);
                            }
                        }
                    });
                }
                return bytesRead;
            }
        };
    }
}
