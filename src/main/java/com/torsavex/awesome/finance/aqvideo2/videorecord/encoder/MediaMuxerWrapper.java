package com.torsavex.awesome.finance.aqvideo2.videorecord.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torsavex.awesome.finance.stt.FileUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the video and audio tracks of one recording into an mp4 file (under the AQ video
 * folder). The file is complete once the listener given to stopRecording hears stopRecord.
 */
public class MediaMuxerWrapper {

    private static final String TAG = "MediaMuxerWrapper";

    public interface VideoRecordListener {
        /** The file at getOutputPath() is finished. */
        void stopRecord();
    }

    private final String mOutputPath;
    private final MediaMuxer mMediaMuxer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int mEncoderCount;
    private int mStartedCount;
    private boolean mIsStarted;
    private boolean mReleased;
    private MediaEncoder mVideoEncoder;
    private MediaEncoder mAudioEncoder;
    private VideoRecordListener mStopListener;

    public MediaMuxerWrapper() throws IOException {
        mOutputPath = FileUtils.newVideoPath();
        mMediaMuxer = new MediaMuxer(mOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    public void prepare() throws IOException {
        if (mVideoEncoder != null) {
            mVideoEncoder.prepare();
        }
        if (mAudioEncoder != null) {
            mAudioEncoder.prepare();
        }
    }

    public void startRecording() {
        if (mVideoEncoder != null) {
            mVideoEncoder.startRecording();
        }
        if (mAudioEncoder != null) {
            mAudioEncoder.startRecording();
        }
    }

    /**
     * Stops both tracks; listener (may be null) hears stopRecord on the main thread once the
     * file is written.
     */
    public void stopRecording(VideoRecordListener listener) {
        synchronized (this) {
            mStopListener = listener;
            if (mStartedCount == 0 && !mIsStarted) {
                // nothing was written yet: no track will stop the muxer
                releaseMuxer();
            }
        }
        if (mVideoEncoder != null) {
            mVideoEncoder.stopRecording();
        }
        mVideoEncoder = null;
        if (mAudioEncoder != null) {
            mAudioEncoder.stopRecording();
        }
        mAudioEncoder = null;
    }

    public synchronized boolean isStarted() {
        return mIsStarted;
    }

    /** The file is finished (or was dropped before any track started). */
    public synchronized boolean isReleased() {
        return mReleased;
    }

    void addEncoder(final MediaEncoder encoder) {
        if (encoder instanceof MediaVideoEncoder) {
            if (mVideoEncoder != null) {
                throw new IllegalArgumentException("Video encoder already added.");
            }
            mVideoEncoder = encoder;
        } else if (encoder instanceof MediaAudioEncoder) {
            if (mAudioEncoder != null) {
                throw new IllegalArgumentException("Audio encoder already added.");
            }
            mAudioEncoder = encoder;
        } else {
            throw new IllegalArgumentException("unsupported encoder");
        }
        mEncoderCount = (mVideoEncoder != null ? 1 : 0) + (mAudioEncoder != null ? 1 : 0);
    }

    /** A track is ready; the muxer starts when all of them are. */
    synchronized boolean start() {
        if (mReleased) {
            return false;
        }
        mStartedCount++;
        if ((mEncoderCount > 0) && (mStartedCount == mEncoderCount)) {
            mMediaMuxer.start();
            mIsStarted = true;
            notifyAll();
        }
        return mIsStarted;
    }

    /** A track ended; the last one finishes the file. */
    synchronized void stop() {
        mStartedCount--;
        if ((mEncoderCount > 0) && (mStartedCount <= 0)) {
            releaseMuxer();
        }
    }

    private void releaseMuxer() {
        if (mReleased) {
            return;
        }
        mReleased = true;
        try {
            try {
                if (mIsStarted) {
                    mMediaMuxer.stop();
                }
            } finally {
                mMediaMuxer.release();
            }
        } catch (Exception e) {
            Log.e(TAG, "release muxer failed", e);
        }
        mIsStarted = false;
        final VideoRecordListener listener = mStopListener;
        if (listener != null) {
            mainHandler.post(listener::stopRecord);
        }
    }

    synchronized int addTrack(final MediaFormat format) {
        if (mReleased) {
            return -1;
        }
        if (mIsStarted) {
            throw new IllegalStateException("muxer already started");
        }
        return mMediaMuxer.addTrack(format);
    }

    synchronized void writeSampleData(final int trackIndex, final ByteBuffer byteBuf,
                                      final MediaCodec.BufferInfo bufferInfo) {
        if (mStartedCount > 0 && mIsStarted) {
            mMediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
    }
}
