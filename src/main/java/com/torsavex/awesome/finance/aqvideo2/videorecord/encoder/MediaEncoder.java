/*
 * Runs one codec track on its own drain thread, with all state shared between the caller and that
 * thread guarded by mSync. The constructor starts the thread and blocks until run() has reset the
 * stop and drain flags. Callers then prepare the codec, call startRecording, and call
 * frameAvailableSoon after each input frame. Each call queues a drain request that wakes the
 * thread to move encoded output into the shared muxer wrapper. On a stop request the thread
 * drains, signals end of stream, drains again and releases the codec. The first output-format
 * change registers the track and waits until the muxer has started.
 */
package com.torsavex.awesome.finance.aqvideo2.videorecord.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * One track of the recording: a MediaCodec whose output a drain thread writes to the muxer. The
 * subclass prepares the codec and feeds it (a Surface for video, PCM buffers for audio).
 */
public abstract class MediaEncoder implements Runnable {

    private static final String TAG = "MediaEncoder";
    /**
     * Wait in microseconds for each dequeue call. At 10 ms a poll, drain gives up after six empty
     * polls (about 60 ms) while end of stream has not been queued.
     */
    protected static final int TIMEOUT_USEC = 10000;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final Object mSync = new Object();
    protected volatile boolean mIsCapturing;
    /**
     * Drain requests not yet served: frameAvailableSoon adds one and each loop pass takes one, so
     * three quick frames give three drain passes.
     */
    private int mRequestDrain;
    protected volatile boolean mRequestStop;
    /**
     * Set once end of stream was queued; from then on drain keeps polling past empty results until
     * the codec emits its end-of-stream buffer.
     */
    protected boolean mIsEOS;
    protected boolean mMuxerStarted;
    protected int mTrackIndex = -1;
    protected MediaCodec mMediaCodec;
    /**
     * Held weakly; drain and release skip the muxer when it is no longer reachable.
     */
    protected final WeakReference<MediaMuxerWrapper> mWeakMuxer;
    private MediaCodec.BufferInfo mBufferInfo;
    protected final MediaEncoderListener mListener;
    /**
     * Timestamp of the last sample written to the muxer; getPTSUs never returns less.
     */
    private long prevOutputPTSUs;

    public MediaEncoder(final MediaMuxerWrapper muxer, final MediaEncoderListener listener) {
        if (muxer == null) {
            throw new NullPointerException("MediaMuxerWrapper is null");
        }
        mWeakMuxer = new WeakReference<>(muxer);
        // The wrapper rejects a second encoder of the same kind here, before any thread is
        // started.
        muxer.addEncoder(this);
        mListener = listener;
        synchronized (mSync) {
            mBufferInfo = new MediaCodec.BufferInfo();
            new Thread(this, getClass().getSimpleName()).start();
            try {
                // Waits while holding mSync, which run() must acquire before it can notify, so the
                // notify cannot be missed and the flags are reset before the constructor returns.
                mSync.wait();
            } catch (final InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A frame or buffer went in: the drain thread takes the output. */
    public boolean frameAvailableSoon() {
        synchronized (mSync) {
            // Before startRecording or after a stop request, nothing is queued, and false tells
            // the caller so.
            if (!mIsCapturing || mRequestStop) {
                return false;
            }
            mRequestDrain++;
            mSync.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        synchronized (mSync) {
            mRequestStop = false;
            mRequestDrain = 0;
            mSync.notify();
        }
        boolean localRequestStop;
        boolean localRequestDrain;
        while (true) {
            synchronized (mSync) {
                localRequestStop = mRequestStop;
                // Flags are read and one request is taken under the lock, and the work is done
                // outside it, so frameAvailableSoon is not blocked by a slow drain.
                localRequestDrain = (mRequestDrain > 0);
                if (localRequestDrain) {
                    mRequestDrain--;
                }
            }
            // Stop order: drain pending output, queue end of stream, drain again until the
            // end-of-stream buffer arrives (mIsEOS keeps that loop polling), then release codec
            // and muxer.
            if (localRequestStop) {
                drain();
                signalEndOfInputStream();
                drain();
                release();
                break;
            }
            if (localRequestDrain) {
                drain();
            } else {
                synchronized (mSync) {
                    try {
                        // Sleeps until frameAvailableSoon, startRecording or stopRecording
                        // notifies; an interrupt leaves the loop directly.
                        mSync.wait();
                    } catch (final InterruptedException e) {
                        break;
                    }
                }
            }
        }
        // After the loop, later frameAvailableSoon and stopRecording calls return at once.
        synchronized (mSync) {
            mRequestStop = true;
            mIsCapturing = false;
        }
    }

    abstract void prepare() throws IOException;

    void startRecording() {
        synchronized (mSync) {
            mIsCapturing = true;
            // Clears an earlier stop so the encoder accepts drain requests again.
            mRequestStop = false;
            mSync.notifyAll();
        }
    }

    void stopRecording() {
        synchronized (mSync) {
            // A repeated call, or one before capture began, does nothing.
            if (!mIsCapturing || mRequestStop) {
                return;
            }
            mRequestStop = true;
            mSync.notifyAll();
        }
    }

    protected void release() {
        try {
            // The listener hears onStopped before the codec is torn down; any exception it throws
            // is logged, so the rest of release still runs.
            mListener.onStopped(this);
        } catch (final Exception e) {
            Log.e(TAG, "failed onStopped", e);
        }
        mIsCapturing = false;
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
                mMediaCodec.release();
            } catch (final Exception e) {
                Log.e(TAG, "failed releasing MediaCodec", e);
            }
            mMediaCodec = null;
        }
        // Only a track that registered with the muxer counts it down; the wrapper finishes the
        // file when its started count reaches zero.
        if (mMuxerStarted) {
            final MediaMuxerWrapper muxer = mWeakMuxer.get();
            if (muxer != null) {
                muxer.stop();
            }
        }
        mBufferInfo = null;
    }

    protected void signalEndOfInputStream() {
        // an empty buffer with the end-of-stream flag; the video encoder overrides this
        encode(null, 0, getPTSUs());
    }

    /** Queues PCM (or nothing, for end of stream) into the codec. */
    protected void encode(final ByteBuffer buffer, final int length, final long presentationTimeUs) {
        if (!mIsCapturing || mMediaCodec == null) {
            return;
        }
        // Retries every TIMEOUT_USEC until an input buffer frees up, and stops trying if capture
        // ends in the meantime.
        while (mIsCapturing) {
            final int inputBufferIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (inputBufferIndex >= 0) {
                final ByteBuffer inputBuffer = mMediaCodec.getInputBuffer(inputBufferIndex);
                inputBuffer.clear();
                if (buffer != null) {
                    inputBuffer.put(buffer);
                }
                // A length of zero or less marks end of stream. The buffer is queued empty with
                // the end-of-stream flag, which is how encode(null, 0, ...) from
                // signalEndOfInputStream ends the audio track.
                if (length <= 0) {
                    mIsEOS = true;
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, length, presentationTimeUs, 0);
                }
                break;
            }
        }
    }

    /** Moves the codec's output into the muxer. */
    protected void drain() {
        if (mMediaCodec == null) {
            return;
        }
        final MediaMuxerWrapper muxer = mWeakMuxer.get();
        if (muxer == null) {
            Log.w(TAG, "muxer is unexpectedly null");
            return;
        }
        int count = 0;
        while (mIsCapturing) {
            int encoderStatus = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            // Before end of stream, six empty polls in a row end this pass; after it, the loop
            // keeps waiting for the end-of-stream buffer.
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!mIsEOS) {
                    if (++count > 5) {
                        break;
                    }
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer accepts tracks only before it starts, so a second output format for
                // this track is refused.
                if (mMuxerStarted) {
                    throw new IllegalStateException("format changed twice");
                }
                final MediaFormat format = mMediaCodec.getOutputFormat();
                mTrackIndex = muxer.addTrack(format);
                mMuxerStarted = true;
                // start returns true only for the last track to register; earlier tracks wait
                // here, rechecking every 100 ms, until the muxer has started or been released.
                if (!muxer.start()) {
                    synchronized (muxer) {
                        while (!muxer.isStarted() && !muxer.isReleased()) {
                            try {
                                muxer.wait(100);
                            } catch (final InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            } else if (encoderStatus >= 0) {
                final ByteBuffer encodedData = mMediaCodec.getOutputBuffer(encoderStatus);
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // the config went to the muxer with the format
                    mBufferInfo.size = 0;
                }
                // Zero-size buffers, including codec config, are returned without writing; a real
                // sample resets the empty-poll count.
                if (mBufferInfo.size != 0) {
                    count = 0;
                    if (!mMuxerStarted) {
                        throw new RuntimeException("drain: muxer hasn't started");
                    }
                    // The codec's timestamp is replaced by the wall-clock microseconds from
                    // getPTSUs, so both tracks use the same clock.
                    mBufferInfo.presentationTimeUs = getPTSUs();
                    muxer.writeSampleData(mTrackIndex, encodedData, mBufferInfo);
                    prevOutputPTSUs = mBufferInfo.presentationTimeUs;
                }
                // Every dequeued buffer goes back to the codec, whether it was written or not.
                mMediaCodec.releaseOutputBuffer(encoderStatus, false);
                // The end-of-stream buffer ends capture, which also makes later drain and encode
                // calls return at once.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mIsCapturing = false;
                    break;
                }
            }
        }
    }

    /** A presentation time that never goes back (the muxer refuses one that does). */
    protected long getPTSUs() {
        long result = System.nanoTime() / 1000L;
        // Example: if nanoTime gives 5,000,000 µs after a sample at 5,000,010 µs was written,
        // 5,000,010 is returned, so that sample's time is repeated rather than going back.
        if (result < prevOutputPTSUs) {
            result = prevOutputPTSUs;
        }
        return result;
    }
}
