/*
 * Process-wide singleton that launches CameraActivity and holds the settings and result callback
 * shared with it. init copies a GZPhotoConfig into ImageSelectService and keeps the album and
 * camera-facing flags. startCamera then records maxSize, optionally requests camera and storage
 * permissions, and starts the activity with extras. The image callback stays set until
 * clearImageCallback.
 */
package com.torsavex.awesome.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.torsavex.awesome.camera.listener.CameraImageCallback;
import com.torsavex.awesome.camera.utils.permission.ActivityResultPermissionUtils;
import com.torsavex.awesome.camera.utils.permission.Listener;
import com.torsavex.awesome.camera.view.CameraActivity;
import com.torsavex.awesome.choosefile.ImageSelectService;

import java.util.Locale;

public class CameraManager {
    /**
     * Requested together when startCamera is asked to check permissions.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Created lazily with double-checked locking in getInstance.
     */
    private static CameraManager instance;
    private CameraImageCallback imageCallback;
    /**
     * Replaced by each startCamera call; it stays 1200 until then.
     */
    private int maxSize = 1200;
    /**
     * Defaults apply when init is never called or gets a null config: the album button is shown
     * and the camera-facing switch is hidden.
     */
    private boolean showAlbum = true;
    private boolean showCameraFacing;

    private CameraManager() {

    }

    public static CameraManager getInstance() {
        if (instance == null) {
            synchronized (CameraManager.class) {
                if (instance == null) {
                    instance = new CameraManager();
                }
            }
        }
        return instance;
    }

    public void clearImageCallback() {
        this.imageCallback = null;
    }

    public CameraImageCallback getImageCallback() {
        return imageCallback;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public void init(Context context, GZPhotoConfig config) {
        // The grid column count is set even when config is null.
        ImageSelectService.getInstance().setGridColumns(10);
        if (config != null) {
            // Multi-select allows up to 9 images and single select allows 1; the original-image
            // option follows multiSelect too.
            ImageSelectService.getInstance().setMaxSelectable(config.isMultiSelect() ? 9 : 1);
            ImageSelectService.getInstance().setCaptureEnabled(config.isTakeOk());
            ImageSelectService.getInstance().setOriginalEnabled(config.isMultiSelect());
            this.showAlbum = config.isShowAlbum();
            this.showCameraFacing = config.isShowCameraFacing();
        }
        Log.d("CameraManager", "init photo selec success");

    }

    /**
     * Does nothing for a null activity.
     */
    public void startCamera(final Activity activity, final int maskType, final boolean takeOk, final String title, final int maxSize, final boolean permissionCheck) {
        if (activity == null) return;
        this.maxSize = maxSize;
        if (permissionCheck) {
            ActivityResultPermissionUtils.with(activity, PERMISSIONS)
                    .request(new Listener.PermissionResultListener() {
                        @Override
                        public void permissionDenied(String perm, boolean alwaysDeny) {
                            String msg = String.format(Locale.CHINA,
                                    "%s权限被拒绝，请授予方可正常使用",
                                    perm);
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void permissionGranted() {
                            Intent intent = new Intent(activity, CameraActivity.class);
                            intent.putExtra("mask_type", maskType);
                            intent.putExtra("take_ok", takeOk);
                            intent.putExtra("title", title);
                            intent.putExtra("show_album", showAlbum);
                            intent.putExtra("show_camera_facing", showCameraFacing);
                            activity.startActivity(intent);
                        }

                    });


        } else {
            // Without the permission check the same extras are sent at once, without any
            // permission request.
            Intent intent = new Intent(activity, CameraActivity.class);
            intent.putExtra("mask_type", maskType);
            intent.putExtra("take_ok", takeOk);
            intent.putExtra("title", title);
            intent.putExtra("show_album", showAlbum);
            intent.putExtra("show_camera_facing", showCameraFacing);
            activity.startActivity(intent);
        }
    }

    /**
     * The singleton keeps this reference until clearImageCallback runs or another set replaces it.
     */
    public void setImageCallback(CameraImageCallback imageCallback) {
        this.imageCallback = imageCallback;
    }
}
