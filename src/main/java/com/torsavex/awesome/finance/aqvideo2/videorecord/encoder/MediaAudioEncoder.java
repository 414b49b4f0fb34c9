/*
 * Encodes microphone audio to AAC for the muxer through the MediaEncoder base class. prepare
 * configures and starts the codec, then tells the listener. startRecording starts one capture
 * thread, which reads PCM, hands it to the capture listener and then feeds it to encode with a
 * timestamp from getPTSUs. That thread runs until the base class's capturing, stop-request or
 * end-of-stream flags end its loop, and it owns and releases its AudioRecord.
 */
package com.torsavex.awesome.finance.aqvideo2.videorecord.encoder;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import com.torsavex.awesome.finance.aqvideo2.encoder.EncodeConfig;
import com.torsavex.awesome.finance.stt.AudioCaptureListener;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The sound track: the microphone (EncodeConfig's format) encoded as AAC; every captured buffer
 * also goes to the capture listener (the answer check).
 */
public class MediaAudioEncoder extends MediaEncoder {

    private static final String TAG = "MediaAudioEncoder";
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int BIT_RATE = 64000;

    private final AudioCaptureListener captureListener;
    private AudioThread mAudioThread;

    public MediaAudioEncoder(final MediaMuxerWrapper muxer, final MediaEncoderListener listener,
                             final AudioCaptureListener captureListener) {
        super(muxer, listener);
        this.captureListener = captureListener;
    }

    @Override
    void prepare() throws IOException {
        // Resets the base class's track index and state flags, so a fresh prepare starts with no
        // muxer track and not at end of stream.
        mTrackIndex = -1;
        mMuxerStarted = mIsEOS = false;
        final MediaFormat audioFormat = MediaFormat.createAudioFormat(MIME_TYPE,
                EncodeConfig.AUDIO_SAMPLE_RATE, EncodeConfig.AUDIO_CHANNELS);
        // AAC-LC at BIT_RATE, mono at 16 kHz as EncodeConfig sets.
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        // There is no input Surface: samples arrive as byte buffers through encode.
        mMediaCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();
        if (mListener != null) {
            // An exception from the listener is logged, so the codec stays prepared.
            try {
                mListener.onPrepared(this);
            } catch (final Exception e) {
                Log.e(TAG, "prepare:", e);
            }
        }
    }

    @Override
    void startRecording() {
        super.startRecording();
        // Only one capture thread is made per encoder, until release clears the field.
        if (mAudioThread == null) {
            mAudioThread = new AudioThread();
            mAudioThread.start();
        }
    }

    @Override
    protected void release() {
        // The capture thread isn't joined; it ends once its loop flags tell it to.
        mAudioThread = null;
        super.release();
    }

    private class AudioThread extends Thread {
        AudioThread() {
            super("MediaAudioEncoder.AudioThread");
        }

        @Override
        public void run() {
            // Raises the thread to audio priority so reads keep up with the microphone.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            int bufferSize = com.torsavex.awesome.finance.aqvideo2.encoder.AudioThread.getMinBufferSize();
            AudioRecord audioRecord = null;
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, EncodeConfig.AUDIO_SAMPLE_RATE,
                        EncodeConfig.AUDIO_CHANNEL_CONFIG, EncodeConfig.AUDIO_ENCODING, bufferSize * 2);
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    Log.e(TAG, "microphone not available");
                    return;
                }
                byte[] bytes = new byte[bufferSize];
                ByteBuffer buf = ByteBuffer.allocateDirect(bufferSize);
                audioRecord.startRecording();
                while (mIsCapturing && !mRequestStop && !mIsEOS) {
                    int readBytes = audioRecord.read(bytes, 0, bytes.length);
                    if (readBytes > 0) {
                        if (captureListener != null) {
                            // The listener sees each chunk before it is encoded; bytes is refilled
                            // on the next read.
                            captureListener.onCaptureListener(bytes, readBytes);
                        }
                        // clear, put and flip leave position 0 and limit readBytes, which is the
                        // range encode reads.
                        buf.clear();
                        buf.put(bytes, 0, readBytes);
                        buf.flip();
                        encode(buf, readBytes, getPTSUs());
                        // frameAvailableSoon runs after each chunk and once more after the loop
                        // ends.
                        frameAvailableSoon();
                    }
                }
                frameAvailableSoon();
            } catch (final Exception e) {
                Log.e(TAG, "AudioThread#run", e);
            } finally {
                if (audioRecord != null) {
                    try {
                        audioRecord.stop();
                    } catch (IllegalStateException ignored) {
                        // never started
                    }
                    // The recorder is stopped and released on this thread, whatever ended the
                    // loop.
                    audioRecord.release();
                }
            }
        }
    }
}
