/*
 * Declares the hooks a face-verification web page needs in a WebView: applying web settings,
 * answering web permission requests, recording video for a file chooser, and passing activity
 * results back through receiveH5FaceVerifyResult.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torsavex.galaxy.common.base.Service;

public interface IH5FaceVerifyService extends Service {

    /**
     * Fixed request code 17 for the video capture. Any class implementing this interface inherits
     * it.
     */
    int VIDEO_REQUEST = 17;

    boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data);

    void recordVideo(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity cContext, WebChromeClient.FileChooserParams fileChooserParams);

    boolean isRecordVideoForApi21(WebChromeClient.FileChooserParams fileChooserParams, String videoType);

    void onPermissionRequest(Fragment fragment, WebView webView, PermissionRequest request);
    void setWebViewSettings(WebView webView, @NonNull Context context);
}
