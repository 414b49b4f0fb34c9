/*
 * Receives the bitmap loaded for a share and passes it, together with the share parameters, to a
 * ShareImageUiTask on the activity's UI thread, where the share dialog is shown.
 */
package com.cylavik.im.main.widget;

import android.app.Activity;
import android.graphics.Bitmap;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.utils.ShareUtils;

class ShareImageLoadedListener implements ImageManager.ImageLoadedListener {

    final GuaGuaWebView.ShowShareDialogAction action;

    final Activity activity;

    final ShareUtils.ShareParams params;

    ShareImageLoadedListener(GuaGuaWebView.ShowShareDialogAction action, Activity activity, ShareUtils.ShareParams params) {
        this.action = action;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // runOnUiThread runs the task at once when the caller is already on the UI thread, and
        // posts it otherwise.
        activity.runOnUiThread(new ShareImageUiTask(this, bitmap));
    }
}
