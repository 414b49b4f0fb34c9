package com.cylavik.im.main.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * H5 face verification inside the app's web views: when the page's file chooser asks for a
 * video, the front camera records one and the recording is handed back to the page.
 */
public class WBH5FaceVerifySDK {

    private static final int VIDEO_REQUEST = 0x11;

    private ValueCallback<Uri> uploadMsg;
    private ValueCallback<Uri[]> filePathCallback;

    private static class Holder {
        private static final WBH5FaceVerifySDK INSTANCE = new WBH5FaceVerifySDK();
    }

    public static WBH5FaceVerifySDK getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Older web views: handled when acceptType asks for video.
     */
    public boolean handleOpenFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, Activity activity) {
        if (!isVideo(acceptType)) {
            return false;
        }
        this.uploadMsg = uploadMsg;
        recordVideo(activity);
        return true;
    }

    /**
     * Handled when one of the accept types asks for video.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean handleFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        String[] acceptTypes = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
        boolean video = false;
        if (acceptTypes != null) {
            for (String type : acceptTypes) {
                video |= isVideo(type);
            }
        }
        if (!video) {
            return false;
        }
        this.filePathCallback = filePathCallback;
        recordVideo(activity);
        return true;
    }

    /**
     * Hands the recording (or nothing, when cancelled) to the waiting page; true when the result
     * was the recording's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST) {
            return false;
        }
        Uri result = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (uploadMsg != null) {
            uploadMsg.onReceiveValue(result);
            uploadMsg = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            filePathCallback = null;
        }
        return true;
    }

    private boolean isVideo(String acceptType) {
        return acceptType != null && acceptType.contains("video");
    }

    private void recordVideo(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // front camera
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        activity.startActivityForResult(intent, VIDEO_REQUEST);
    }
}
