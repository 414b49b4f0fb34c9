/*
 * Extends the empty speech-synthesis base with two nested helpers: a Runnable whose run does
 * nothing, and an AudioTrack position listener that keeps the synthesizer it was built for.
 */
package com.torsavex.awesome.tts.tencent;

import android.media.AudioTrack;

import com.torsavex.awesome.tts.base.SpeechSynthesizerWrapper;

public class TencentSpeechSynthesizer extends SpeechSynthesizerWrapper {

    static TencentSynthesisRunnable getSynthesisRunnable(TencentSpeechSynthesizer synthesizer) {
        throw null;
    }

    static class TencentSynthesisRunnable implements Runnable {
        @Override
        public void run() {
        }
    }

    static class PlaybackMarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener {
        TencentSpeechSynthesizer synthesizer;

        PlaybackMarkerListener(TencentSpeechSynthesizer synthesizer) {
            this.synthesizer = synthesizer;
        }

        @Override
        public void onMarkerReached(AudioTrack track) {
            // A null track ends the callback before any lookup is made.
            if (track == null) {
                return;
            }
            TencentSpeechSynthesizer.getSynthesisRunnable(null);
        }

        /**
         * Periodic position updates are ignored; only marker events are handled.
         */
        @Override
        public void onPeriodicNotification(AudioTrack track) {
        }
    }

}
