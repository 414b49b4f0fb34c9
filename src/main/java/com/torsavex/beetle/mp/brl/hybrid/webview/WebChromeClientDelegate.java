package com.torsavex.beetle.mp.brl.hybrid.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.torsavex.beetle.mp.brl.hybrid.databinding.MpFragmentH5ContainerBinding;

/**
 * State of the H5 container's WebChromeClient: the host, the page binding and a pending file
 * chooser, answered by the container's onActivityResult (request code 10002).
 */
public class WebChromeClientDelegate {
    static final int REQUEST_CODE_FILE_CHOOSER = 10002;

    public Activity activity;
    public MpFragmentH5ContainerBinding binding;
    ValueCallback<Uri[]> filePathCallback;

    /**
     * Hands the chosen files (none when cancelled) to the page that asked.
     */
    public void handleActivityResult(int resultCode, Intent data) {
        if (filePathCallback == null) {
            return;
        }
        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }
}
