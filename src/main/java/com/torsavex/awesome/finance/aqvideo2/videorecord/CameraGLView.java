/*
 * Runs a GLSurfaceView whose renderer owns the camera. onSurfaceCreated makes an external OES
 * texture, a SurfaceTexture on it and the shader program, then opens the camera with that
 * SurfaceTexture as its preview target. Each new camera frame calls requestRender. onDrawFrame
 * then latches that frame, draws it to the screen and, when an encoder is set, draws it again
 * through the encoder. The camera, the texture and all drawing stay on the GL thread; the UI
 * thread only swaps the encoder.
 */
package com.torsavex.awesome.finance.aqvideo2.videorecord;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.torsavex.awesome.finance.aqvideo2.videorecord.encoder.MediaVideoEncoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * The recording page's camera preview: the front camera (the back one when there is none) is
 * drawn from a SurfaceTexture with GL; while a video encoder is set, each frame is drawn into the
 * encoder too. The video is portrait, getVideoWidth x getVideoHeight.
 */
public class CameraGLView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "CameraGLView";
    /**
     * The EGL_ANDROID_recordable attribute, which EGL10's constants lack.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    /**
     * Requested preview size; closest picks the supported size nearest to it.
     */
    private static final int PREFERRED_WIDTH = 640;
    private static final int PREFERRED_HEIGHT = 480;

    private Camera camera;
    private SurfaceTexture surfaceTexture;
    private int textureId;
    /**
     * The SurfaceTexture's texture transform, refilled for every frame.
     */
    private final float[] transform = new float[16];
    private Drawer drawer;
    /**
     * Set from the UI thread and read on the GL thread, hence volatile.
     */
    private volatile MediaVideoEncoder videoEncoder;
    /** Camera preview size (landscape); the video is the same turned upright. */
    private int previewWidth = PREFERRED_WIDTH;
    private int previewHeight = PREFERRED_HEIGHT;
    private int viewWidth;
    private int viewHeight;

    public CameraGLView(Context context) {
        this(context, null);
    }

    public CameraGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GLSurfaceView accepts the client version and the config chooser only before setRenderer,
        // and the render mode only after it.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(new RecordableConfigChooser());
        setRenderer(this);
        // With WHEN_DIRTY, a frame is drawn only when onFrameAvailable calls requestRender, so the
        // drawing rate follows the camera.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public int getVideoWidth() {
        // Width and height swap because the landscape preview is drawn upright: a 640x480 preview
        // gives a 480x640 video.
        return previewHeight;
    }

    public int getVideoHeight() {
        return previewWidth;
    }

    /** Frames go to this encoder too; null stops that. */
    public void setVideoEncoder(final MediaVideoEncoder encoder) {
        final MediaVideoEncoder old = videoEncoder;
        videoEncoder = encoder;
        if (old != null && old != encoder) {
            // The old encoder's EGL surface is released on the GL thread, which is where
            // onDrawFrame draws into it.
            queueEvent(old::releaseEglSurface);
        }
    }

    @Override
    public void onPause() {
        // The camera is released on the GL thread, the thread that opened it, before the view
        // pauses.
        queueEvent(this::releaseCamera);
        super.onPause();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        // Camera frames arrive in an external OES texture, set up here with linear filtering and
        // clamped edges.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // onSurfaceCreated runs again whenever the EGL context is recreated. The camera and the
        // old SurfaceTexture, which is bound to a texture of the lost context, are then replaced.
        if (surfaceTexture != null) {
            releaseCamera();
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        drawer = new Drawer();
        // openCamera needs the SurfaceTexture as its preview target, so it runs last.
        openCamera();
    }

    private void openCamera() {
        releaseCamera();
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first front-facing camera in id order is chosen.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = closest(parameters.getSupportedPreviewSizes());
            if (size != null) {
                // The chosen size is written back so that getVideoWidth and getVideoHeight match
                // what the camera delivers; if no sizes are reported, the defaults stay.
                previewWidth = size.width;
                previewHeight = size.height;
                parameters.setPreviewSize(previewWidth, previewHeight);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // The recording hint lets the camera tune its preview for video capture.
            parameters.setRecordingHint(true);
            camera.setParameters(parameters);
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            Log.e(TAG, "open camera failed", e);
            // On failure the camera is released and left null, and no frames arrive after that.
            releaseCamera();
        }
    }

    private static Camera.Size closest(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // best starts at the first size and bestDiff at MAX_VALUE, so a size is always returned
        // for a non-empty list.
        Camera.Size best = sizes.get(0);
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Distance is the sum of the width gap and the height gap. Between 1280x720 and
            // 640x360, 640x360 wins with 120 against 880. On a tie the earlier size stays, because
            // only a strictly smaller gap replaces it.
            int diff = Math.abs(size.width - PREFERRED_WIDTH) + Math.abs(size.height - PREFERRED_HEIGHT);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // Errors while stopping are ignored so that release still runs.
                camera.stopPreview();
                camera.setPreviewTexture(null);
            } catch (IOException | RuntimeException ignored) {
                // already released by the system
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (surfaceTexture == null) {
            return;
        }
        // updateTexImage latches the newest camera frame into the texture and must run on the GL
        // thread with this context current. The transform is read after it because it can change
        // from frame to frame.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transform);
        // The viewport is the view size recorded in onSurfaceChanged.
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawer.draw(textureId, transform);
        // The volatile field is read once, so the encoder can't turn null between the check and
        // the call.
        MediaVideoEncoder encoder = videoEncoder;
        if (encoder != null) {
            // The same texture and transform are drawn a second time, through the encoder's
            // renderFrame.
            encoder.renderFrame(() -> drawer.draw(textureId, transform));
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // This may be called on any thread; requestRender only schedules onDrawFrame on the GL
        // thread.
        requestRender();
    }

    /** Picks an RGB888 GLES2 config that the video encoder's Surface accepts too. */
    private static class RecordableConfigChooser implements GLSurfaceView.EGLConfigChooser {
        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] attributes = {
                    EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_RENDERABLE_TYPE, 4 /* EGL_OPENGL_ES2_BIT */,
                    EGL_RECORDABLE_ANDROID, 1,
                    EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // eglChooseConfig fills at most one config. If none matches the recordable attribute,
            // the same request is repeated without it.
            if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
                // no recordable config: the preview still shows
                int[] plain = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE};
                egl.eglChooseConfig(display, plain, configs, 1, count);
            }
            return configs[0];
        }
    }

    /**
     * Draws the camera texture over the whole target, turned upright (the front camera
     * mirrored, as a selfie shows), with the SurfaceTexture's transform.
     */
    private static class Drawer {
        private static final String VERTEX_SHADER =
                "uniform mat4 uTexMatrix;\n"
                        + "attribute vec4 aPosition;\n"
                        + "attribute vec4 aTextureCoord;\n"
                        + "varying vec2 vTextureCoord;\n"
                        + "void main() {\n"
                        + "  gl_Position = aPosition;\n"
                        + "  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                        + "}\n";
        private static final String FRAGMENT_SHADER =
                "#extension GL_OES_EGL_image_external : require\n"
                        + "precision mediump float;\n"
                        + "varying vec2 vTextureCoord;\n"
                        + "uniform samplerExternalOES sTexture;\n"
                        + "void main() {\n"
                        + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                        + "}\n";
        /**
         * A triangle strip over clip space: bottom-left, bottom-right, top-left, top-right.
         */
        private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        /** The landscape camera image turned a quarter to portrait. */
        private static final float[] TEXTURE_COORDS = {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f};

        /**
         * Each corner samples the texture point at the same index in TEXTURE_COORDS; for example,
         * the bottom-left corner (-1,-1) samples (1,1).
         */
        private final FloatBuffer vertexBuffer = floats(VERTICES);
        private final FloatBuffer textureBuffer = floats(TEXTURE_COORDS);
        private final int program;
        private final int positionHandle;
        private final int textureHandle;
        private final int matrixHandle;

        Drawer() {
            program = link(compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER),
                    compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            textureHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
            matrixHandle = GLES20.glGetUniformLocation(program, "uTexMatrix");
        }

        void draw(int textureId, float[] texMatrix) {
            // Program, texture and attribute state are set on every call and reset at the end, so
            // no GL state is carried between the two draws of a frame.
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glUniformMatrix4fv(matrixHandle, 1, false, texMatrix, 0);
            GLES20.glEnableVertexAttribArray(positionHandle);
            // The stride is 8 bytes: two floats of 4 bytes per vertex.
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
            GLES20.glEnableVertexAttribArray(textureHandle);
            GLES20.glVertexAttribPointer(textureHandle, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionHandle);
            GLES20.glDisableVertexAttribArray(textureHandle);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
            GLES20.glUseProgram(0);
        }

        private static FloatBuffer floats(float[] values) {
            // GL reads attribute data from direct buffers in native byte order, at 4 bytes per
            // float.
            FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            // The buffer is rewound to 0 so GL reads from the first value.
            buffer.put(values).position(0);
            return buffer;
        }

        private static int compile(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] status = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
            // A failed compile is logged with its info log; the shader id is returned either way.
            if (status[0] == 0) {
                Log.e(TAG, "shader: " + GLES20.glGetShaderInfoLog(shader));
            }
            return shader;
        }

        private static int link(int vertexShader, int fragmentShader) {
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            return program;
        }
    }
}
