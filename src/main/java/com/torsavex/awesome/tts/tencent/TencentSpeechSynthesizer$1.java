package com.torsavex.awesome.tts.tencent;

import android.media.AudioTrack;

/**
 * Playback listener bound to one synthesizer. Only marker events are handled; periodic
 * notifications are ignored.
 */
class TencentSpeechSynthesizer$1 implements AudioTrack.OnPlaybackPositionUpdateListener {
    TencentSpeechSynthesizer synthesizer;

    TencentSpeechSynthesizer$1(TencentSpeechSynthesizer synthesizer) {
        this.synthesizer = synthesizer;
    }

    @Override
    public void onMarkerReached(AudioTrack track) {
        // Marker events without a track stop here.
        if (track == null) {
            return;
        }
        TencentSpeechSynthesizer.getSynthesisRunnable(null);
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
    }
}
