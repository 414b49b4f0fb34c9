/*
 * Ties the camera's lifetime to the surface's lifetime. The camera field is the shared state that
 * every public method checks for null, so calls made before the surface exists or after it is gone
 * do nothing. switchCamera releases the current camera and reopens with the other facing on the
 * holder it is given. setMinSideSize only affects cameras opened after it is called.
 */
package com.torsavex.awesome.camera.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * The photo camera's preview: opens the back camera when the surface is created and releases it
 * when the surface goes. Pictures are taken at the smallest supported size whose shorter side is
 * at least the min side size (the largest size when none is that big).
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";

    private Camera camera;
    /** 0 back, 1 front */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Lower bound in pixels for the picture's shorter side, read by pickSize each time a camera
     * opens.
     */
    private int minSide = 1200;

    public CameraPreview(Context context) {
        super(context);
        init();
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // Keeps the display awake while this surface is shown, so the screen timeout does not
        // interrupt the preview.
        holder.setKeepScreenOn(true);
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            // Open throws when the camera is busy or missing; camera then stays null and the view
            // shows nothing.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera " + cameraId + " failed", e);
            camera = null;
            return;
        }
        try {
            // Turns the landscape sensor image upright on a portrait screen; the rotation of the
            // saved picture is set separately in setOritationDegree.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size pictureSize = pickSize(parameters.getSupportedPictureSizes());
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "start preview failed", e);
        }
    }

    /**
     * Example with minSide 1200 and sizes 1920x1080, 1600x1200 and 4000x3000: the first is skipped
     * (shorter side 1080), both others qualify, and 1600x1200 wins with the smaller shorter side.
     * With minSide 4000 none qualify, and the largest area, 4000x3000, is returned.
     */
    private Camera.Size pickSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        Camera.Size largest = sizes.get(0);
        for (Camera.Size size : sizes) {
            int side = Math.min(size.width, size.height);
            if (side >= minSide && (best == null || side < Math.min(best.width, best.height))) {
                best = size;
            }
            if (size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
        }
        return best != null ? best : largest;
    }

    private void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Takes effect only at the next openCamera, since pickSize runs there.
     */
    public void setMinSideSize(int pixelInt) {
        minSide = pixelInt;
    }

    /**
     * The rotation written into the picture for a device turned by degree.
     */
    public void setOritationDegree(int degree) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            // Back camera: a device turned 0 gives 90, 90 gives 180, 270 gives 0. Front camera
            // runs the other way: 0 gives 270, 90 gives 180. Adding 360 keeps the result
            // non-negative for degrees up to 270.
            int rotation = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                    ? (degree + 90) % 360 : (270 - degree + 360) % 360;
            parameters.setRotation(rotation);
            camera.setParameters(parameters);
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void takePhoto(Camera.PictureCallback callback) {
        if (camera != null) {
            // Only the JPEG callback is passed. Camera stops the preview after a picture, and
            // startPreview resumes it.
            camera.takePicture(null, null, callback);
        }
    }

    /**
     * Torch on when it was off, else off; returns whether it is on now.
     */
    public boolean switchFlashLight() {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return false;
        }
        // Any mode other than torch, such as auto or on, counts as off, so the next call turns the
        // torch on.
        boolean on = !Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return on;
    }

    /**
     * Changes between back and front camera; returns true when the back camera is open now.
     */
    public boolean switchCamera(SurfaceHolder holder) {
        // With a single camera nothing is reopened, and the return value just reports the current
        // facing.
        if (Camera.getNumberOfCameras() < 2) {
            return cameraId == Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        release();
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // The preview is attached to the holder passed in, so it must be the live surface of this
        // view.
        openCamera(holder);
        return cameraId == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public void focus() {
        if (camera == null) {
            return;
        }
        try {
            // Starts one focus scan and ignores its result. The exception thrown when the camera
            // cannot start focusing is only logged.
            camera.autoFocus((success, c) -> {
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "focus failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here frees the camera for others as soon as the surface is gone.
        release();
    }
}
