/*
 * Captures the ComWebView given at construction and saves it as an image when the page asks for
 * snapShotWebview. execute shows a saving toast, captures the view and stores the bitmap through
 * ImageManager. Below Android 10 it first requests storage read and write permissions and does
 * this work only once they are granted. A handler maps message codes 1 and -1 to saved and failed
 * toasts.
 */
package com.cylavik.im.main.utils.js;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.baselib.permission.RxPermissionUtils.PermissionCallBack;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.main.utils.ToastUtils;

import tech.eldanex.component.webviewbridge.ComWebView;
import tech.eldanex.component.webviewbridge.api.BaseJsAction;

/**
 * js截屏
 */

public class ScreenShotAction extends BaseJsAction {

    private final ComWebView webView;

    public ScreenShotAction(ComWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean checkParams(Object object) {
        return true;
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the thread that creates
     * this action, and that thread needs a Looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showToast(R.string.screenshot_saved);
                    break;

                case -1:
                    showToast(R.string.screenshot_saved_failed);
                    break;
            }
        }
    };

    public void showToast(int descResourceId) {
        ToastUtils.showResId(MainApplication.getInstance(), descResourceId);
    }

    @Override
    public Object execute(final Activity activity) {
        if (activity == null) {
            return null;
        }

        // From Android 10 on, no permission is requested and the capture runs at once. Below it,
        // the same steps wait for the grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            RxPermissionUtils.getInstance().requestPermissionModels(activity, true, new PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    ToastUtils.showResId(MainApplication.getInstance(), R.string.screenshot_saving);
                    Bitmap bitmap = ScreenUtil.getInstance().captureWebView(activity, webView);
                    ImageManager.saveBitmap(MainApplication.getInstance(), bitmap);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            ToastUtils.showResId(MainApplication.getInstance(), R.string.screenshot_saving);
            Bitmap bitmap = ScreenUtil.getInstance().captureWebView(activity, webView);
            ImageManager.saveBitmap(MainApplication.getInstance(), bitmap);
        }

        // Returns null on both paths, so the page gets no result. On older devices the capture may
        // happen after this returns.
        return null;
    }

    @Override
    public String getActionName() {
        return "snapShotWebview";
    }
}
