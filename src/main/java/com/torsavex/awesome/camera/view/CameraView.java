/*
 * Shows a camera preview sized to a 3:4 area of the screen, with capture, flash, album,
 * camera-facing and mask controls, and delivers each captured photo to a CameraViewListener. A
 * capture goes from takePicture through the preview's picture callback to a worker thread that
 * saves the JPEG. It then returns to the main thread, which either shows the photo for
 * confirmation or passes the file straight to the listener. tempFile is shared by all these steps,
 * and by takeCancel and the OK button. Orientation broadcasts, received only between onStart and
 * onStop, snap the device angle to quarter turns and rotate the flash and album icons to match.
 */
package com.torsavex.awesome.camera.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torsavex.awesome.camera.CameraManager;
import com.torsavex.awesome.camera.R;
import com.torsavex.awesome.camera.listener.CameraViewListener;
import com.torsavex.awesome.camera.model.MaskEntity;
import com.torsavex.awesome.camera.utils.BitmapUtils;
import com.torsavex.awesome.camera.utils.DisplayUtil;
import com.torsavex.awesome.camera.utils.ExifInterfaceCompat;
import com.torsavex.awesome.camera.utils.FastClickHelper;
import com.torsavex.awesome.camera.utils.FileUtils;
import com.torsavex.awesome.camera.utils.MyAnimationUtils;
import com.torsavex.awesome.camera.utils.detector.ScreenOrientationDetectorHelper;
import com.torsavex.awesome.camera.utils.detector.ScreenOrientationReceiver;

import java.io.File;

public class CameraView extends FrameLayout implements View.OnClickListener {
    private ImageView cameraFlash;
    private CameraPreview cameraSurface;
    private FastClickHelper fastClickHelper;
    private CameraViewListener listener;
    private MaskEntity mask;
    private FrameLayout maskRoot;
    private ObjectAnimator objectAnimatorFlash;
    private ObjectAnimator objectAnimatorPhoto;
    private View photoView;
    private int previewHeight;
    private int previewWidth;
    private ImageView resultImage;
    private ImageView switchCameraFacing;
    private View takeOptions;
    private View takeResultOptions;
    private File tempFile;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Height and width parts of the preview aspect ratio. initViews uses them to size the preview
     * and the result image.
     */
    int heiPer = 4;// 显示宽高比   默认 3:4
    /**
     * When true, a saved photo is shown with OK and cancel options. When false, it goes straight
     * to the listener.
     */
    private boolean isTakeOk = true;
    /**
     * Snapped device angle (0, 90, 180 or 270). It is handed to the preview before each capture
     * and used by getShowBitmap.
     */
    private int currentRotation = 0;
    int widPer = 3;
    /**
     * Latest snapped angle. updatePageView compares it with lastOrientation, the angle the icons
     * were last animated to.
     */
    int curentOrientation = 0;
    int lastOrientation = 0;
    /**
     * Set from the result of switchCamera, and passed to the file saver and the listener with each
     * photo.
     */
    boolean isCameraFacingBack = true;


    @Override
    protected void onDetachedFromWindow() {
        if (this.objectAnimatorPhoto != null) {
            this.objectAnimatorPhoto.cancel();
            this.objectAnimatorPhoto = null;
        }
        if (this.objectAnimatorFlash != null) {
            this.objectAnimatorFlash.cancel();
            this.objectAnimatorFlash = null;
        }
        this.receiver = null;
        super.onDetachedFromWindow();
    }

    /**
     * Orientation updates, and so icon rotation and capture angle, arrive only between this call
     * and onStop. The host must pair the two calls.
     */
    public void onStart() {
        ScreenOrientationDetectorHelper.registerReceiver(getContext(), this.receiver);
    }

    public void onStop() {
        ScreenOrientationDetectorHelper.unregisterReceiver(getContext(), this.receiver);
    }

    public CameraView(Context context) {
        super(context);
        init();
    }

    public CameraView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public CameraView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    /**
     * Decodes the saved photo down-sampled to the preview size and rotates it for display;
     * tempFile must be set. If the EXIF degree is 0 and currentRotation is not 270, the rotation
     * is (360 - currentRotation) % 360, for example 90 gives 270 and 180 gives 180. Every other
     * case rotates by 90. This runs on the worker thread started by showImageResult.
     */
    private Bitmap getShowBitmap() {
        Bitmap bitmap;
        int degree = ExifInterfaceCompat.getRotationDegrees(this.tempFile.getAbsolutePath());
        if (degree != 0 || ((this.currentRotation + 90) % 360) - degree == 0) {
            bitmap = BitmapUtils.rotateBitmap(BitmapUtils.decodeSampledFile(this.tempFile.getAbsolutePath(), this.previewWidth, this.previewHeight), 90);
        } else {
            bitmap = BitmapUtils.rotateBitmap(BitmapUtils.decodeSampledFile(this.tempFile.getAbsolutePath(), this.previewWidth, this.previewHeight), (360 - this.currentRotation) % 360);
        }
        return bitmap;
    }

    private void init() {
        // Inflates without attaching, then adds the view explicitly. The view starts in capture
        // state, with the result image and its options hidden.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.camera_layout_camera, this, false);
        initViews(rootView);
        addView(rootView);
        takeStatusShow(true);
        takeResultShow(false);
        this.cameraSurface.setMinSideSize(CameraManager.getInstance().getMaxSize());
        this.cameraFlash.setImageResource(R.drawable.ic_flash_close);
    }

    private void initViews(View view) {
        this.cameraFlash = (ImageView) view.findViewById(R.id.camera_flash);
        this.cameraSurface = (CameraPreview) view.findViewById(R.id.camera_surface);
        this.maskRoot = (FrameLayout) view.findViewById(R.id.mask_root);
        this.takeOptions = view.findViewById(R.id.take_options);
        this.takeResultOptions = view.findViewById(R.id.take_result_options);
        this.resultImage = (ImageView) view.findViewById(R.id.result_image);
        this.switchCameraFacing = (ImageView) view.findViewById(R.id.camera_facing);
        this.photoView = view.findViewById(R.id.camera_photo);
        // Pivots are set to the centre so the rotation animations in updatePageView spin the icons
        // in place. This relies on fixed pixel sizes in the layout, since it reads layout params,
        // not measured size.
        ViewGroup.LayoutParams layoutParams = this.photoView.getLayoutParams();
        this.photoView.setPivotX(((float) layoutParams.width) / 2.0f);
        this.photoView.setPivotY(((float) layoutParams.height) / 2.0f);
        this.photoView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = this.cameraFlash.getLayoutParams();
        this.cameraFlash.setPivotX(((float) layoutParams2.width) / 2.0f);
        this.cameraFlash.setPivotY(((float) layoutParams2.height) / 2.0f);
        this.cameraFlash.setLayoutParams(layoutParams2);
        this.cameraFlash.setOnClickListener(this);
        this.maskRoot.setOnClickListener(this);
        this.photoView.setOnClickListener(this);
        this.switchCameraFacing.setOnClickListener(this);
        view.findViewById(R.id.camera_take).setOnClickListener(this);
        view.findViewById(R.id.camera_result_cancel).setOnClickListener(this);
        view.findViewById(R.id.camera_result_ok).setOnClickListener(this);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.title_height);
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.bottom_bar_height);
        // Despite its name, this holds the screen height minus the status bar and title bar.
        // Subtracting the bottom bar next leaves the height the preview may use.
        int statusBarHeight = (heightPixels - DisplayUtil.getStatusBarHeight(getContext())) - dimensionPixelSize;
        int availableHeight = statusBarHeight - dimensionPixelOffset;
        // Fits 3:4 into the available space. For width 1080 and available height 1600, 1600/1080 ≈
        // 1.48 exceeds 4/3, so the size is 1080×1440. For available height 1200, the ratio 1.11 is
        // smaller, so the size is 900×1200.
        if (((float) availableHeight) / ((float) widthPixels) > ((float) this.heiPer) / ((float) this.widPer)) {
            this.previewWidth = widthPixels;
            this.previewHeight = (this.heiPer * widthPixels) / this.widPer;
        } else {
            this.previewHeight = availableHeight;
            this.previewWidth = (this.widPer * availableHeight) / this.heiPer;
        }
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) this.cameraSurface.getLayoutParams();
        layoutParams3.width = this.previewWidth;
        layoutParams3.height = this.previewHeight;
        this.cameraSurface.setLayoutParams(layoutParams3);
        // The result image takes the preview's exact size so the confirmed photo appears where the
        // preview was.
        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) this.resultImage.getLayoutParams();
        layoutParams4.height = layoutParams3.height;
        layoutParams4.width = layoutParams3.width;
        this.resultImage.setLayoutParams(layoutParams4);
    }

    /**
     * Writing the file runs off the main thread. A failed save is printed and the view returns to
     * capture; neither the result view nor the listener is reached.
     */
    private void pictureSaveAndShow(final byte[] data, final boolean isFacingBack) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    FileUtils.saveImageWithExif(data, CameraView.this.tempFile, isFacingBack);
                    // Called from the worker thread. showTakeResult posts its work to the main
                    // handler.
                    CameraView.this.showTakeResult();
                } catch (Exception e) {
                    e.printStackTrace();
                    CameraView.this.handler.post(new Runnable() {
                        public void run() {
                            CameraView.this.takeCancel();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Decoding and rotating happen off the main thread. Only setting the bitmap and switching to
     * the result state are posted back.
     */
    private void showImageResult() {
        new Thread(new Runnable() {
            public void run() {
                final Bitmap showBitmap = getShowBitmap();
                CameraView.this.handler.post(new Runnable() {
                    public void run() {
                        CameraView.this.resultImage.setImageBitmap(showBitmap);
                        CameraView.this.takeResultShow(true);
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the main thread. With confirmation on, it shows the photo. Otherwise it hands the
     * file to the listener, if one is set, and reports the camera as opened.
     */
    private void showTakeResult() {
        this.handler.post(new Runnable() {
            public void run() {
                if (CameraView.this.isTakeOk) {
                    CameraView.this.showImageResult();
                } else if (CameraView.this.listener != null) {
                    CameraView.this.listener.onPictureTaken(CameraView.this.tempFile, CameraView.this.isCameraFacingBack);
                    CameraView.this.listener.onCameraOpened();
                }
            }
        });
    }

    /**
     * Used by the cancel button and after a failed save. It deletes the pending photo, restores
     * the capture controls and restarts the preview stopped in the picture callback.
     */
    private void takeCancel() {
        if (this.tempFile != null && this.tempFile.exists()) {
            this.tempFile.delete();
        }
        takeStatusShow(true);
        takeResultShow(false);
        this.cameraSurface.startPreview();
    }

    private void takePicture() {
        // The preview receives the angle before capture so the shot is taken with the current
        // device orientation.
        this.cameraSurface.setOritationDegree(this.currentRotation);
        // A new file is created for every shot. Hiding the capture controls keeps the take button
        // out of reach until the result is accepted or cancelled.
        this.tempFile = FileUtils.createImageFile(getContext());
        takeStatusShow(false);
        this.cameraSurface.takePhoto(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The preview stays frozen on the shot until takeCancel restarts it.
                camera.stopPreview();
                pictureSaveAndShow(data, CameraView.this.isCameraFacingBack);
            }
        });
    }

    private void takeResultShow(boolean show) {
        this.resultImage.setVisibility(show ? View.VISIBLE : View.GONE);
        this.takeResultOptions.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void takeStatusShow(boolean show) {
        this.maskRoot.setVisibility(show ? View.VISIBLE : View.GONE);
        this.takeOptions.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Acts only when the snapped angle has changed. A rotation still running is cancelled and its
     * view set to 360 minus the old angle before a new animation runs from the old angle to the
     * new one. Recording the new angle afterwards makes the next change start from here.
     */
    private void updatePageView() {
        if (Math.abs(this.curentOrientation - this.lastOrientation) != 0) {
            if (this.cameraSurface != null) {
                this.cameraSurface.setOritationDegree(this.curentOrientation);
            }
            if (this.photoView != null) {
                if (this.objectAnimatorPhoto != null && this.objectAnimatorPhoto.isRunning()) {
                    this.objectAnimatorPhoto.cancel();
                    this.photoView.setRotation((float) (360 - this.lastOrientation));
                }
                this.objectAnimatorPhoto = MyAnimationUtils.createRotationAnimator(this.photoView, this.lastOrientation, this.curentOrientation);
                this.objectAnimatorPhoto.start();
            }
            if (this.cameraFlash != null) {
                if (this.objectAnimatorFlash != null && this.objectAnimatorFlash.isRunning()) {
                    this.objectAnimatorFlash.cancel();
                    this.cameraFlash.setRotation((float) (360 - this.lastOrientation));
                }
                this.objectAnimatorFlash = MyAnimationUtils.createRotationAnimator(this.cameraFlash, this.lastOrientation, this.curentOrientation);
                this.objectAnimatorFlash.start();
            }
            this.lastOrientation = this.curentOrientation;
        }
    }

    /**
     * Maps the raw angle to quarter turns: 46–134 gives 90, 135–224 gives 180, 225–314 gives 270,
     * and anything else gives 0. For example, 200 gives 180 and 330 gives 0.
     */
    private ScreenOrientationReceiver receiver = new ScreenOrientationReceiver() {
        @Override
        public void onOrientation(int orientation) {
            if (orientation <= 45 || orientation >= 135) {
                if (orientation < 135 || orientation >= 225) {
                    if (orientation < 225 || orientation >= 315) {
                        CameraView.this.curentOrientation = 0;
                    } else {
                        CameraView.this.curentOrientation = 270;
                    }
                } else {
                    CameraView.this.curentOrientation = 180;
                }
            } else {
                CameraView.this.curentOrientation = 90;
            }
            CameraView.this.currentRotation = CameraView.this.curentOrientation;
            CameraView.this.updatePageView();
        }
    };

    /**
     * One FastClickHelper, created on first use, is shared by the take, OK and album buttons, so
     * their click throttling is shared too.
     */
    public void onClick(View view) {
        int id = view.getId();
        // 打开、关闭闪光灯
        if (id == R.id.camera_flash) {
            this.cameraFlash.setImageResource(this.cameraSurface.switchFlashLight() ? R.drawable.ic_flash_open : R.drawable.ic_flash_close);
        } else if (id == R.id.camera_take) { // 拍照键
            if (this.fastClickHelper == null) {
                this.fastClickHelper = new FastClickHelper();
            }
            if (this.fastClickHelper.isValidClick()) {
                takePicture();
            }
        } else if (id == R.id.camera_result_cancel) {
            takeCancel();
        } else if (id == R.id.camera_result_ok) { // 点击结果确定
            if (this.fastClickHelper == null) {
                this.fastClickHelper = new FastClickHelper();
            }
            // tempFile is cleared after being handed over. A second OK then does nothing, and a
            // later takeCancel cannot delete the delivered file.
            if (this.fastClickHelper.isValidClick() && this.listener != null && this.tempFile != null) {
                this.listener.onPictureTaken(this.tempFile, this.isCameraFacingBack);
                this.tempFile = null;
                this.listener.onCameraOpened();
            }
        } else if (id == R.id.camera_photo) { // 点击进入相册
            if (this.fastClickHelper == null) {
                this.fastClickHelper = new FastClickHelper();
            }
            if (this.fastClickHelper.isValidClick() && this.listener != null) {
                this.listener.onCameraClosed();
            }
        } else if (id == R.id.camera_facing) {
            // The boolean returned by switchCamera is taken as whether the back camera is now
            // active.
            boolean switchCamera = this.cameraSurface.switchCamera(this.cameraSurface.getHolder());
            this.isCameraFacingBack = switchCamera;
        } else if (id == R.id.mask_root) {
            // Tapping the mask area asks the preview to focus.
            this.cameraSurface.focus();
        }
    }

    public void setListener(CameraViewListener listener) {
        this.listener = listener;
    }

    /**
     * Each call adds a further NewMaskView sized from the preview dimensions computed in
     * initViews.
     */
    public void setMask(MaskEntity maskEntity) {
        this.mask = maskEntity;
        NewMaskView newMaskView = new NewMaskView(getContext());
        newMaskView.updateLightRect(this.previewWidth, this.previewHeight, this.mask);
        this.maskRoot.addView(newMaskView);
    }

    public void setShowAlbum(boolean show) {
        if (this.photoView != null) {
            this.photoView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setShowCameraFacing(boolean show) {
        if (this.photoView != null) {
            this.switchCameraFacing.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setTakeOk(boolean isTakeOk) {
        this.isTakeOk = isTakeOk;
    }


    /**
     * Shows either the album button or the camera-facing switch, never both.
     */
    public void setisShowAlbum(boolean show) {
        if (this.photoView != null) {
            this.photoView.setVisibility(show ? View.VISIBLE : View.GONE);
            this.switchCameraFacing.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
}
