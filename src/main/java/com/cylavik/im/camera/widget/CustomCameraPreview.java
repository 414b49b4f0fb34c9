/*
 * Holds a Camera only between surfaceCreated and surfaceDestroyed. Surface creation opens the
 * default camera, turns the display 90 degrees, picks preview and picture sizes to match the
 * view's shape, enables auto focus when the camera offers it and starts the preview. Taps ask for
 * focus. takePhoto closes a latch that only updateTakePicState(true) reopens, and that call also
 * restarts the preview, which Android stops once a picture is taken.
 */
package com.cylavik.im.camera.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cylavik.im.camera.util.CamParaUtil;
import com.tencent.mars.xlog.Log;

/**
 * 后置摄像头预览：Surface 创建时打开相机并竖屏预览，点击对焦；拍照后需 updateTakePicState(true) 才能再拍
 */
public class CustomCameraPreview extends SurfaceView implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = "CustomCameraPreview";

    /**
     * Null while no camera is open, so every use checks it first.
     */
    private Camera camera;
    private boolean canTakePic = true;

    public CustomCameraPreview(Context context) {
        this(context, null);
    }

    public CustomCameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
        setOnClickListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when there is none.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // The view's long side over its short side, e.g. a 1080x1920 view gives 1.78; before
            // layout it falls back to 16:9.
            float ratio = getWidth() > 0 && getHeight() > 0
                    ? (float) Math.max(getWidth(), getHeight()) / Math.min(getWidth(), getHeight()) : 16f / 9f;
            Camera.Size preview = CamParaUtil.getBestSize(parameters.getSupportedPreviewSizes(), ratio, 0);
            if (preview != null) {
                parameters.setPreviewSize(preview.width, preview.height);
            }
            // Pictures need a long side of at least 1280px, while the preview has no minimum.
            Camera.Size picture = CamParaUtil.getBestSize(parameters.getSupportedPictureSizes(), ratio, 1280);
            if (picture != null) {
                parameters.setPictureSize(picture.width, picture.height);
            }
            // Auto focus is set only when the camera lists it as supported.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure releases the camera, so a half-configured device is not kept open.
            Log.printErrStackTrace(TAG, e, "open camera");
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, "stopPreview");
            }
            // Released even when stopPreview threw, then cleared so later calls see no camera.
            camera.release();
            camera = null;
        }
    }

    /**
     * 点击预览区域对焦
     */
    @Override
    public void onClick(View v) {
        if (camera != null) {
            try {
                // Passes no callback, so the focus result is not used.
                camera.autoFocus(null);
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, "autoFocus");
            }
        }
    }

    /**
     * 拍照，上一张处理完(updateTakePicState(true))之前的调用被忽略
     */
    public void takePhoto(Camera.PictureCallback callback) {
        if (camera == null || !canTakePic) {
            return;
        }
        // The latch closes before takePicture, so calls made while a shot is in progress are
        // ignored.
        canTakePic = false;
        try {
            camera.takePicture(null, null, callback);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "takePicture");
            // Reopened on failure, because the caller gets no picture to finish with.
            canTakePic = true;
        }
    }

    /**
     * 允许再次拍照时重新开始预览
     */
    public void updateTakePicState(boolean canTake) {
        // Passing false closes the latch without touching the preview.
        canTakePic = canTake;
        if (canTake && camera != null) {
            try {
                camera.startPreview();
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, "startPreview");
            }
        }
    }
}
