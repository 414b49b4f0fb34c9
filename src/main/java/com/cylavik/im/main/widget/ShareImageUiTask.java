/*
 * Attaches the loaded bitmap to the share parameters, then opens the share dialog through the
 * action.
 */
package com.cylavik.im.main.widget;

import android.graphics.Bitmap;

class ShareImageUiTask implements Runnable {

    final ShareImageLoadedListener parent;

    final Bitmap bitmap;

    ShareImageUiTask(ShareImageLoadedListener parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The bitmap is set before showShareDialog so that the dialog receives it.
        parent.params.setBitmap(bitmap);
        parent.action.showShareDialog(parent.params);
    }
}
