/*
 * Encodes the picture track as H.264, fed through a codec input Surface rather than buffers.
 * prepare configures and starts the codec and creates that Surface. renderFrame runs on the
 * caller's GL thread: on first use it wraps the Surface in an EGL window surface, then draws into
 * it with the caller's current context and swaps the frame to the codec. It then asks the base
 * drain thread to collect the output. End of stream is signalled on the codec itself. release
 * frees the Surface after the base teardown, while the EGL surface is freed separately through
 * releaseEglSurface on the GL thread.
 */
package com.torsavex.awesome.finance.aqvideo2.videorecord.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

/**
 * The picture track: an H.264 encoder fed through its input Surface. The camera view draws each
 * preview frame into that Surface (renderFrame) on its GL thread, with its own GL context.
 */
public class MediaVideoEncoder extends MediaEncoder {

    private static final String TAG = "MediaVideoEncoder";
    private static final String MIME_TYPE = "video/avc";
    /**
     * Bit rate is BPP × frame rate × pixels; at 1280×720 that is 0.25 × 25 × 921,600 = 5,760,000
     * bit/s.
     */
    private static final int FRAME_RATE = 25;
    private static final float BPP = 0.25f;

    private final int mWidth;
    private final int mHeight;
    private Surface mSurface;
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;
    private EGLDisplay mEglDisplay;

    public MediaVideoEncoder(final MediaMuxerWrapper muxer, final MediaEncoderListener listener,
                             final int width, final int height) {
        super(muxer, listener);
        mWidth = width;
        mHeight = height;
    }

    @Override
    void prepare() throws IOException {
        mTrackIndex = -1;
        // Reset for each prepare, so the new codec registers a fresh track and drain polls
        // normally.
        mMuxerStarted = mIsEOS = false;
        final MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        // COLOR_FormatSurface makes the codec read from the Surface that createInputSurface
        // returns. That call has to come after configure and before start.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (BPP * FRAME_RATE * mWidth * mHeight));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // One key frame per second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mSurface = mMediaCodec.createInputSurface();
        mMediaCodec.start();
        if (mListener != null) {
            try {
                // The listener is told once the Surface exists; its exceptions are logged and do
                // not fail prepare.
                mListener.onPrepared(this);
            } catch (final Exception e) {
                Log.e(TAG, "prepare:", e);
            }
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Runs draw with the encoder's Surface as the target, then hands the frame to the encoder.
     * Called on the GL thread of the current context, whose config must be recordable.
     */
    public void renderFrame(Runnable draw) {
        // Frames are skipped before prepare, before startRecording and after a stop request.
        if (mSurface == null || !mIsCapturing || mRequestStop) {
            return;
        }
        // Uses whatever display and context are current on the calling thread; without them
        // nothing can be drawn.
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLContext context = EGL14.eglGetCurrentContext();
        if (display == EGL14.EGL_NO_DISPLAY || context == EGL14.EGL_NO_CONTEXT) {
            return;
        }
        // The EGL surface is made once and reused. It is built from the current context's own
        // config, so the context can be made current on it.
        if (mEglSurface == EGL14.EGL_NO_SURFACE) {
            EGLConfig config = configOf(display, context);
            if (config == null) {
                return;
            }
            mEglSurface = EGL14.eglCreateWindowSurface(display, config, mSurface, new int[]{EGL14.EGL_NONE}, 0);
            mEglDisplay = display;
            // On failure the field is reset, so the next frame tries again.
            if (mEglSurface == null || mEglSurface == EGL14.EGL_NO_SURFACE) {
                mEglSurface = EGL14.EGL_NO_SURFACE;
                Log.e(TAG, "eglCreateWindowSurface failed: " + EGL14.eglGetError());
                return;
            }
        }
        // The caller's draw and read surfaces are saved and restored afterwards, so its own
        // rendering continues on them.
        EGLSurface savedDraw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface savedRead = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        if (!EGL14.eglMakeCurrent(display, mEglSurface, mEglSurface, context)) {
            return;
        }
        // The viewport matches the encoder size, not the caller's surface size.
        GLES20.glViewport(0, 0, mWidth, mHeight);
        draw.run();
        // Stamps the frame with the monotonic clock in nanoseconds; drain later replaces output
        // timestamps with its own.
        EGLExt.eglPresentationTimeANDROID(display, mEglSurface, System.nanoTime());
        EGL14.eglSwapBuffers(display, mEglSurface);
        EGL14.eglMakeCurrent(display, savedDraw, savedRead, context);
        // Queues a drain so the base thread collects this frame's output.
        frameAvailableSoon();
    }

    private static EGLConfig configOf(EGLDisplay display, EGLContext context) {
        int[] id = new int[1];
        // Finds the context's config by the id queried from it; choosing with EGL_CONFIG_ID as the
        // only attribute returns that exact config.
        EGL14.eglQueryContext(display, context, EGL14.EGL_CONFIG_ID, id, 0);
        int[] attributes = {EGL14.EGL_CONFIG_ID, id[0], EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            Log.e(TAG, "no EGL config for the encoder surface");
            return null;
        }
        return configs[0];
    }

    /** Frees the EGL surface; on the GL thread. */
    public void releaseEglSurface() {
        // Needs the display the surface was created on, kept in mEglDisplay; the field is reset
        // even when nothing was destroyed.
        if (mEglSurface != EGL14.EGL_NO_SURFACE && mEglDisplay != null) {
            EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
        }
        mEglSurface = EGL14.EGL_NO_SURFACE;
    }

    @Override
    protected void release() {
        // The codec is stopped and released before its input Surface is released.
        super.release();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    protected void signalEndOfInputStream() {
        // A Surface-fed codec takes end of stream through signalEndOfInputStream rather than an
        // empty input buffer; mIsEOS makes the final drain wait for the end-of-stream output.
        if (mMediaCodec != null) {
            mMediaCodec.signalEndOfInputStream();
        }
        mIsEOS = true;
    }
}
