// Stand-in for the AMR-NB decoder io.kvh.media.amr (no registry serves it; its real form is a
// native library). Hands on to the platform's AMR-NB decoder (MediaCodec "audio/3gpp"): init opens
// one and gives its handle (0 when the device has none), decode feeds one encoded frame and gives
// the next 160 decoded samples, exit releases it. Decoding with handle 0 throws.
package io.kvh.media.amr;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class AmrDecoder {

    private static final Map<Long, State> STATES = new HashMap<>();
    private static long nextHandle = 1;

    private static class State {
        final MediaCodec codec;
        final ArrayDeque<Short> pending = new ArrayDeque<>();

        State(MediaCodec codec) {
            this.codec = codec;
        }
    }

    public static synchronized long init() {
        try {
            MediaCodec codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_NB);
            codec.configure(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, 8000, 1), null, null, 0);
            codec.start();
            long handle = nextHandle++;
            STATES.put(handle, new State(codec));
            return handle;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Decodes one frame into out (160 samples); samples not yet decoded are left as zero. */
    public static void decode(long handle, byte[] in, short[] out) {
        State state;
        synchronized (AmrDecoder.class) {
            state = STATES.get(handle);
        }
        if (state == null) {
            throw new IllegalStateException("no AMR-NB decoder for handle " + handle);
        }
        MediaCodec codec = state.codec;
        int inIndex = codec.dequeueInputBuffer(10000);
        if (inIndex >= 0) {
            ByteBuffer buf = codec.getInputBuffer(inIndex);
            buf.clear();
            buf.put(in, 0, Math.min(in.length, buf.remaining()));
            codec.queueInputBuffer(inIndex, 0, Math.min(in.length, buf.capacity()), 0, 0);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outIndex;
        while ((outIndex = codec.dequeueOutputBuffer(info, 10000)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (outIndex >= 0) {
                ByteBuffer ob = codec.getOutputBuffer(outIndex);
                ob.position(info.offset);
                ob.limit(info.offset + info.size);
                ShortBuffer sb = ob.order(ByteOrder.nativeOrder()).asShortBuffer();
                while (sb.hasRemaining()) {
                    state.pending.add(sb.get());
                }
                codec.releaseOutputBuffer(outIndex, false);
            }
            if (state.pending.size() >= out.length) {
                break;
            }
        }
        for (int i = 0; i < out.length; i++) {
            Short s = state.pending.poll();
            out[i] = s == null ? 0 : s;
        }
    }

    public static synchronized void exit(long handle) {
        State state = STATES.remove(handle);
        if (state != null) {
            try {
                state.codec.stop();
            } finally {
                state.codec.release();
            }
        }
    }
}
