/*
 * Shows a live preview from the legacy android.hardware.Camera API in this SurfaceView and takes
 * still photos. When the surface is created, it asks the host Activity for camera and audio
 * permissions. Only when they are granted does it open the camera for cameraId (front by default),
 * pick preview and picture sizes that match the static aspectRatio, resize its own layout to the
 * preview and start it. The camera field is shared state: surfaceDestroyed releases it,
 * switchCamera reopens it with the other id, and the focus, flash, rotation, preview and photo
 * methods skip their work while it is null.
 */
package com.torsavex.awesome.finance.aqvideo.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torsavex.awesome.finance.aqvideo.permission.ActivityResultPermissionUtils;
import com.torsavex.awesome.finance.aqvideo.permission.Listener;
import com.torsavex.awesome.finance.aqvideo.utils.CameraUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static String TAG = CameraPreview.class.getName();

    public CameraPreview(Context context) {
        super(context);
        init();
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraPreview(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Null until permission is granted and initCamera opens a camera, and null again after
     * release, switchCamera, or a failed fallback in initCamera.
     */
    private Camera camera;
    private int degree = 90;
    private SurfaceHolder holder;
    /**
     * Lower bound in pixels on the shorter side of a size chosen by getBestSize; changing it only
     * affects the next initCamera.
     */
    private int minSide = 1200;
    /**
     * Static, so it is shared by every instance; getBestSize compares it with exact float
     * equality, which works because 1920/1440 and 4/3 both round to the same float, 1.3333334.
     */
    public static float aspectRatio = (float)4/(float)3;

    /**
     * Registering this view as the holder callback makes surface creation and destruction drive
     * opening and releasing the camera.
     */
    private void init() {
        SurfaceHolder holder = this.getHolder();
        holder.addCallback(this);
        holder.setKeepScreenOn(true);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Keeps only sizes whose width/height equals aspectRatio, sorts them by width, largest first,
     * then walks down while the shorter side is still at least minSide, so it returns the smallest
     * size that meets minSide. If even the largest is too small, the largest is returned; null
     * comes back for null input or when no size has the ratio. Example with minSide 1200:
     * 4000x3000 (3000 ≥ 1200) and 1600x1200 (1200 ≥ 1200) both qualify, 640x480 breaks the loop,
     * so 1600x1200 is returned.
     */
    private Camera.Size getBestSize(List<Camera.Size> sizes) {
        if (sizes == null)
            return null;
        List<Camera.Size> sizeList = new ArrayList<>();
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            float currentAspectRatio = ((float) size.width / (float) size.height);
            if (currentAspectRatio == aspectRatio) {
                sizeList.add(size);
            }
        }
        if (sizeList.size() == 0)
            return null;
        // The descending order is required because the loop below stops at the first size that
        // falls below minSide.
        reverseOrderCameraSizes(sizeList);
        Camera.Size size = sizeList.get(0);
        for (Camera.Size aSize : sizeList) {
            if (Math.min(aSize.height, aSize.width) >= minSide) {
                size = aSize;
            } else {
                break;
            }
        }
        return size;
    }

    /**
     * 0 back, 1 front
     */
    int cameraId = 1;

    /**
     * Attaches the camera to the holder saved in surfaceCreated, so it must run after that. Any
     * exception in the full setup, including a null size when no preview size matches aspectRatio,
     * falls through to a minimal retry. The retry sets orientation and rotation, starts the
     * preview and focuses; if the retry also fails, the camera is released and set to null.
     */
    private void initCamera(int camId) {
        camera = CameraUtils.openCamera(camId);
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                Camera.Parameters parameters = camera.getParameters();
                // The display is always rotated 90 degrees, while the JPEG rotation depends on
                // which camera is open.
                camera.setDisplayOrientation(90);
                parameters.setRotation(getCameraRotationDegeen());
                Camera.Size size = getBestSize(parameters.getSupportedPreviewSizes());

                // 预览照片大小
                parameters.setPreviewSize(size.width, size.height);

                parameters.setPreviewSize(size.width, size.height);

                // 此方法处理布局大小
                updateLayout(size.width, size.height);

                // The picture size is chosen separately from the preview size, with the same ratio
                // and minSide rules.
                Camera.Size pictureSize = getBestSize(parameters.getSupportedPictureSizes());
                if (pictureSize == null) {
                    // 没有合适的拍摄尺寸时，使用和预览一样的尺寸
                    parameters.setPictureSize(size.width, size.height);
                } else {
                    parameters.setPictureSize(pictureSize.width, pictureSize.height);
                }

                parameters.setJpegQuality(100);
                // Sizes and quality are applied here first, so they are already set if applying
                // the flash and focus modes below throws and the catch path runs.
                camera.setParameters(parameters);
                // The torch starts on; switchFlashLight toggles it from this state.
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                // One device model gets single autofocus; all other devices get continuous picture
                // focus.
                if (Build.MODEL.equals("KORIDY H30")) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                } else {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                camera.setParameters(parameters);
                camera.lock();
                camera.startPreview();
                camera.cancelAutoFocus();

            } catch (Exception e) {
                Log.d(TAG, "Error setting camera preview: " + e.getMessage());
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    camera.setDisplayOrientation(90);
                    parameters.setRotation(getCameraRotationDegeen());
                    camera.setParameters(parameters);
                    camera.startPreview();
                    focus();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // Nulling the field makes every null-checked method treat the camera as
                    // unavailable.
                    camera.release();
                    camera = null;
                }
            }
        }
    }

    private void printSize(List<Camera.Size> sizes) {
        if (sizes != null) {
            for (Camera.Size size2 : sizes) {
                Log.i("Camera",
                        String.format("pic_size: wid:%d, hei:%d", size2.width, size2.height));
            }
        }
    }

    /**
     * Stops the preview before releasing the camera; the null check makes repeated calls harmless.
     */
    private void release() {
        if (null != camera) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Bubble sort, in place, by width in descending order; swapping only on a strict less-than
     * keeps equal widths in their original order. For example, widths 640, 1600, 4000 become 4000,
     * 1600, 640.
     */
    private void reverseOrderCameraSizes(List<Camera.Size> sizes) {
        if (sizes == null) {
            return;
        }
        for (int i = 0; i < sizes.size() - 1; i++) {
            for (int j = 0; j < sizes.size() - 1 - i; j++) {
                if (sizes.get(j).width < sizes.get(j + 1).width) {
                    Camera.Size size = sizes.get(j);
                    sizes.set(j, sizes.get(j + 1));
                    sizes.set(j + 1, size);
                }
            }
        }
    }

    /**
     * Keeps the view's width and sets its height to width × wid / hei, because the camera size is
     * landscape but the display is rotated 90 degrees. For example, a 1600x1200 preview with a
     * layout width of 1080 gives a height of 1600 × 1080 / 1200 = 1440.
     */
    private void updateLayout(int wid, int hei) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = (int) (wid * layoutParams.width / hei);
        this.setLayoutParams(layoutParams);
    }

    /**
     * 聚焦
     */
    public void focus() {
        // Switches to FOCUS_MODE_AUTO and runs one autofocus cycle. On success it restores the
        // per-model mode used in initCamera; on failure the mode stays AUTO.
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(parameters);
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // 如果聚焦了
                        if (success) {
                            // 停止聚焦
                            camera.cancelAutoFocus();
                            Camera.Parameters parameters = camera.getParameters();
                            // 设置聚焦模式
                            if (Build.MODEL.equals("KORIDY H30")) {
                                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                                camera.setParameters(parameters);
                            } else {
                                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                                camera.setParameters(parameters);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    /**
     * Returns 90 for the back camera (id 0) and 0 for any other id; initCamera uses it as the JPEG
     * rotation.
     */
    public int getCameraRotationDegeen() {
        return cameraId == 0 ? 90 : 0;
    }

    /**
     * 照片最小边尺寸，默认1200
     *
     * @param pixelInt 最小边像素
     */
    public void setMinSideSize(int pixelInt) {
        // Takes effect the next time initCamera picks sizes.
        minSide = pixelInt;
    }

    /**
     * The parameter shadows the degree field, which stays unchanged. The JPEG rotation becomes
     * (degree + 90) % 360, so 270 gives 0 and 0 gives 90.
     */
    public void setOritationDegree(int degree) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation((degree + 90) % 360);
            camera.setParameters(parameters);
        }
    }

    /**
     * 开始预览
     */
    public void startPreview() {
        if (null != camera) {
            camera.startPreview();
        }
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * Does not resize or restart the preview; it only starts an autofocus whose success triggers
     * focus(), which runs a second cycle and restores the continuous mode.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            if (camera != null) {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            // 停止聚焦
                            camera.cancelAutoFocus();
                            focus();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建预览画面
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Saved before the permission request because initCamera uses it once permission is
        // granted.
        this.holder = holder;
        Context context = getContext();
        // The permission request and camera opening happen only when the context is an Activity;
        // otherwise no camera is opened here.
        if (context instanceof Activity) {
            ActivityResultPermissionUtils.requestPermissions((Activity) context,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .permissions(new Listener.PermissionResultListener() {
                        @Override
                        public void permissionDenied(String permission, boolean dontRequest) {
                            // One toast is shown for each denied permission, naming that
                            // permission.
                            Toast.makeText(getContext(),
                                    String.format(Locale.CHINA, "请允许%s权限方可正常使用", permission), Toast.LENGTH_SHORT)
                                    .show();
                        }

                        @Override
                        public void permissionGranted() {
                            initCamera(cameraId);
                        }
                    });
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        // Releases the current camera, flips cameraId between 0 and 1, and reopens it with the
        // full initCamera setup.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        holder = this.getHolder();
        if (null != holder) {
            cameraId = cameraId == 0 ? 1 : 0;
            initCamera(cameraId);
        }
    }

    /**
     * 切换手电筒
     */
    public boolean switchFlashLight() {
        // Returns true only when it has just turned the torch on. It returns false when it turned
        // the flash off, when the camera reports no flash mode, or when there is no camera. Any
        // mode other than off, including torch, auto or on, is switched to off.
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getFlashMode() == null) {
                return false;
            }
            if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                return true;
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        }
        return false;
    }

    /**
     * 照相
     *
     * @param callback PictureCallback 回调
     */
    public void takePhoto(Camera.PictureCallback callback) {
        if (camera != null) {
            // Passes no shutter or raw callback, so callback receives the JPEG data. The Camera
            // API stops the preview after a picture, so the caller must call startPreview to
            // resume.
            camera.takePicture(null, null, callback);
        }
    }
}
