// Stand-in for the recorder of the YXT live/audio SDK (not served by any registry). It hands on to
// android.media.AudioRecord: 16 kHz mono 16-bit PCM, each read buffer passed to the callback on the
// recording thread; a recorder that fails to start or read reports AudioRecord's error code.
// stopRecord answers 0 after stopping a running recording, 1 when none ran.
package com.zalterix.sdk.audiorecord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

public final class YXTAudioRecorder {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    public static volatile AudioRecord audioRecord;
    private static Thread recordThread;

    public interface AudioRecorderCallBack {
        void audioRecording(byte[] mAudioBuffer);

        void audioRecordError(int state);
    }

    public interface AudioRecorderStopCallBack {
        void stopAudioRecord(int state);
    }

    private YXTAudioRecorder() {
    }

    public static synchronized void startRecord(final AudioRecorderCallBack callBack) {
        if (audioRecord != null) {
            return;
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), 2048);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL,
                ENCODING, bufferSize);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            if (callBack != null) {
                callBack.audioRecordError(AudioRecord.ERROR);
            }
            return;
        }
        audioRecord = record;
        record.startRecording();
        final byte[] buffer = new byte[bufferSize];
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (audioRecord == record) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0 && callBack != null) {
                        callBack.audioRecording(Arrays.copyOf(buffer, read));
                    } else if (read < 0) {
                        if (callBack != null) {
                            callBack.audioRecordError(read);
                        }
                        break;
                    }
                }
            }
        }, "YXTAudioRecorder");
        recordThread.start();
    }

    public static synchronized void stopRecord(AudioRecorderStopCallBack callBack) {
        AudioRecord record = audioRecord;
        audioRecord = null;
        int state = 1;
        if (record != null) {
            try {
                record.stop();
                state = 0;
            } catch (IllegalStateException e) {
                state = 2;
            }
            record.release();
        }
        recordThread = null;
        if (callBack != null) {
            callBack.stopAudioRecord(state);
        }
    }
}
