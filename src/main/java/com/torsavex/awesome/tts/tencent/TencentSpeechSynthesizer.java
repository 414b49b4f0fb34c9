package com.torsavex.awesome.tts.tencent;

import com.torsavex.awesome.tts.base.SpeechSynthesizerWrapper;

/**
 * Synthesizer subclass exposing a package-visible runnable type and accessor for its playback
 * listener.
 */
public class TencentSpeechSynthesizer extends SpeechSynthesizerWrapper {

    static TencentSynthesisRunnable getSynthesisRunnable(TencentSpeechSynthesizer synthesizer) {
        throw null;
    }

    static class TencentSynthesisRunnable implements Runnable {
        @Override
        public void run() {
        }
    }

}
