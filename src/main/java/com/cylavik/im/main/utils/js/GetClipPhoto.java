/*
 * Lets a page ask for one photo, either taken with the camera or picked from the gallery, through
 * a two-item bottom menu. checkParams reads the requested type and preview title, and runAsync
 * then shows the menu and keeps the page's callback. Each menu choice requests permissions first
 * and launches its screen only once they are granted: the camera with request code 2, the gallery
 * with 3. Both arrays come from the constructor and are written in place at index 0, so whoever
 * created the action sees the chosen type and the callback through its own references.
 */
package com.cylavik.im.main.utils.js;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.baselib.permission.RxPermissionUtils.PermissionCallBack;
import com.cylavik.im.camera.CameraAct;
import com.cylavik.im.gallery.ui.ImageGridActivity;
import com.cylavik.im.main.ui.widget.BottomMenuDialog;

import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.WVJBWebViewClient;
import tech.eldanex.component.webviewbridge.api.AsyncBaseJsAction;

/**
 * app获取裁剪照片
 */

public class GetClipPhoto extends AsyncBaseJsAction {

    /**
     * Only slot 0 is used, and each runAsync call overwrites it.
     */
    private WVJBWebViewClient.WVJBResponseCallback[] callbacks;
    private int[] types;
    private String previewTitle;

    public GetClipPhoto(int[] types, WVJBWebViewClient.WVJBResponseCallback[] callbacks) {
        this.types = types;
        this.callbacks = callbacks;
    }

    /**
     * Opens the gallery in single-selection mode, with count 1 in the extras bundle and the web
     * picker type, for result code 3.
     */
    private void openGallery(Activity activity) {
        Intent picker = new Intent(activity, ImageGridActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("count", 1);//单选择
        picker.putExtra("IMAGEPICKERTYPE", "type_web");
        picker.putExtra("extrasParamsBundle", bundle);
        activity.startActivityForResult(picker, 3);
    }

    private void showPickerMenu(final Activity activity) {
        BottomMenuDialog dialog = new BottomMenuDialog(activity, new String[]{"拍摄", "从相册选择"});
        dialog.setOnItemClickListener(new BottomMenuDialog.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Android 13 split storage access into media-specific permissions, so the
                // permission set depends on the SDK level. On either branch both menu items ask
                // for the same three permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    switch (position) {
                        case 0://拍摄
                            RxPermissionUtils.getInstance().requestPermissions(activity, new PermissionCallBack() {
                                @Override
                                public void onGranted() throws SecurityException {
                                    // types[0] was written by checkParams, so this is the type the
                                    // page asked for.
                                    CameraAct.CameraStart(activity,types[0] , previewTitle, 2);
                                }
                            }, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                            break;
                        case 1://从相册选择
                            RxPermissionUtils.getInstance().requestPermissions(activity, new PermissionCallBack() {
                                @Override
                                public void onGranted() throws SecurityException {
                                    openGallery(activity);
                                }
                            }, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                            break;
                    }
                }else {
                    switch (position) {
                        case 0://拍摄
                            RxPermissionUtils.getInstance().requestPermissions(activity, new PermissionCallBack() {
                                @Override
                                public void onGranted() throws SecurityException {
                                    CameraAct.CameraStart(activity,types[0] , previewTitle, 2);
                                }
                            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                            break;
                        case 1://从相册选择
                            RxPermissionUtils.getInstance().requestPermissions(activity, new PermissionCallBack() {
                                @Override
                                public void onGranted() throws SecurityException {
                                    openGallery(activity);
                                }
                            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                            break;
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (activity == null) {
            return;
        }
        showPickerMenu(activity);
        // The callback is kept in the shared array rather than answered here, since the photo is
        // chosen later in another screen.
        callbacks[0] = callback;
    }

    @Override
    public boolean checkParams(Object object) {
        boolean result = true;
        JSONObject params = (JSONObject) object;
        // optInt yields 0 when type is missing or not a number, so only an explicit -1 fails the
        // check. Any other value, including 0, is accepted.
        types[0] = params.optInt("type");
        // An absent preview_title becomes an empty string, which is passed on to the camera
        // screen.
        previewTitle = params.optString("preview_title");
        if (types[0] == -1) {
            result = false;
        }
        return result;
    }

    @Override
    public String getActionName() {
        return "openClipCamera";
    }
}
