package com.torsavex.awesome.finance.aqvideo2.encoder;

import android.media.AudioFormat;

/**
 * Shared recording state and the microphone format. The recording page sets isStartRecord while
 * a video is recorded; the speech analyzer sets isClipAudioData while it cuts an answer out of
 * the audio.
 */
public final class EncodeConfig {

    /** 16 kHz mono 16-bit PCM, the format of the speech check and its WAV files. */
    public static final int AUDIO_SAMPLE_RATE = 16000;
    public static final int AUDIO_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    public static final int AUDIO_CHANNELS = 1;
    public static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    public static final int AUDIO_BITS_PER_SAMPLE = 16;

    public static volatile boolean isStartRecord = false;
    public static volatile boolean isClipAudioData = false;

    private EncodeConfig() {
    }
}
