/*
 * Hosts a portrait camera screen set up from intent extras, and reports the outcome through the
 * image callback held by CameraManager. A taken photo is inserted into the gallery and delivered
 * as a one-item list. The album path hands off to ImageSelectService and finishes with its result.
 * The back key and the back button report error -2. Each delivery sets the callback to null right
 * after calling it. The camera view and the orientation helper run between onStart and onStop.
 */
package com.torsavex.awesome.camera.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torsavex.awesome.camera.CameraManager;
import com.torsavex.awesome.camera.R;
import com.torsavex.awesome.camera.listener.CameraViewListener;
import com.torsavex.awesome.camera.model.MaskEntity;
import com.torsavex.awesome.camera.utils.BitmapUtils;
import com.torsavex.awesome.camera.utils.detector.ScreenOrientationDetectorHelper;
import com.torsavex.awesome.choosefile.ImageSelectService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends AppCompatActivity {

    /**
     * Intent extra keys that initParams reads from the intent that started this activity.
     */
    public static final String MASK_TYPE_KEY = "mask_type";
    public static final String TAKE_OK_KEY = "take_ok";
    public static final String TITLE_KEY = "title";
    public static final String SHOW_ALBUM_KEY = "show_album";
    public static final String SHOW_CAMERA_FACING = "show_camera_facing";

    private CameraView cameraView;
    private TextView titleView;

    private boolean isTakeOk;
    private String title = "";
    private boolean isShowAlbum = true;
    private boolean isShowCameraFacing;

    private MaskEntity mask;

    private ScreenOrientationDetectorHelper screenOrientationDetectorHelper;


    /**
     * Reports cancellation as error code -2, then detaches the callback. Both back paths use it.
     */
    private void cancel() {
        if (CameraManager.getInstance().getImageCallback() != null) {
            CameraManager.getInstance().getImageCallback().onError(
                    -2,
                    "action cancel, page finish");
            CameraManager.getInstance().setImageCallback(null);
        }
    }

    private void initParams() {
        // Defaults when an extra is missing: mask type 0, take-ok true, album shown, and the
        // camera-facing switch hidden.
        int maskType = getIntent().getIntExtra(MASK_TYPE_KEY, 0);
        isTakeOk = getIntent().getBooleanExtra(TAKE_OK_KEY, true);
        // This is null when the extra is missing. onCreate replaces null or an empty title with a
        // single space.
        title = getIntent().getStringExtra(TITLE_KEY);
        isShowAlbum = getIntent().getBooleanExtra(SHOW_ALBUM_KEY, true);
        isShowCameraFacing = getIntent().getBooleanExtra(SHOW_CAMERA_FACING, false);
        mask = MaskEntity.getInstance(maskType);
    }

    private void open() {
        // Both outcomes pass the result to the callback if one is still set, detach it and close
        // the screen. Picked images pass false for both flags, while the camera path passes true
        // and isTakePicture.
        ImageSelectService.getInstance().pickImages(this, new ImageSelectService.OnPickMediaListener() {
            @Override
            public void onSuccess(boolean success, List<String> paths) {
                if (CameraManager.getInstance().getImageCallback() != null) {
                    CameraManager.getInstance().getImageCallback().onImagesCaptured(paths, false, false);
                    CameraManager.getInstance().setImageCallback(null);
                }
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (CameraManager.getInstance().getImageCallback() != null) {
                    CameraManager.getInstance().getImageCallback().onError(errorCode,msg);
                    CameraManager.getInstance().setImageCallback(null);
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // cancel must run before the default back handling finishes the activity.
        cancel();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait. Device rotation is tracked separately by the
        // orientation helper.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.camera_activity_camera);
        initParams();
        cameraView = findViewById(R.id.camera_view);
        titleView = findViewById(R.id.title_view);
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                finish();
            }
        });
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }
        titleView.setText(title);
        cameraView.setMask(mask);
        cameraView.setTakeOk(isTakeOk);
        cameraView.setShowAlbum(isShowAlbum);
        cameraView.setShowCameraFacing(isShowCameraFacing);
        screenOrientationDetectorHelper = new ScreenOrientationDetectorHelper(CameraActivity.this);
        cameraView.setListener(new CameraViewListener() {
            @Override
            public void onCameraOpened() {
                // As wired here, this callback closes the activity.
                finish();
            }

            @Override
            public void onCameraClosed() {
                // The callback is told the album is opening before the image picker starts.
                if (CameraManager.getInstance().getImageCallback() != null) {
                    CameraManager.getInstance().getImageCallback().onOpenAlbum();
                }
                open();
            }

            @Override
            public void onPictureTaken(File file, boolean isTakePicture) {
                // The file is inserted into the gallery before its path goes to the callback. The
                // activity stays open afterwards.
                BitmapUtils.insertImageToGallery(CameraActivity.this, file.getAbsolutePath(), file.getName());
                String path = file.getAbsolutePath();
                List<String> paths = new ArrayList<>();
                paths.add(path);
                if (CameraManager.getInstance().getImageCallback() != null) {
                    CameraManager.getInstance().getImageCallback().onImagesCaptured(paths, true, isTakePicture);
                    CameraManager.getInstance().setImageCallback(null);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The helper holds this activity as its context until release clears it, and also
        // unregisters its sensor listener.
        screenOrientationDetectorHelper.release();
        CameraManager.getInstance().clearImageCallback();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        cameraView.onStart();
        // Sensor listening follows visibility: it starts here and is unregistered in onStop, so no
        // orientation broadcasts are sent while the activity is stopped.
        screenOrientationDetectorHelper.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cameraView.onStop();
        screenOrientationDetectorHelper.stop();
    }

}
