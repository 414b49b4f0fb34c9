/*
 * A base activity that makes the status bar transparent and sets up a tint manager when it is
 * created, and that offers permission checks and short toasts.
 */
package com.cylavik.im.gallery.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cylavik.im.baselib.app.BaseApplication;
import com.cylavik.im.gallery.R;
import com.cylavik.im.gallery.systembar.SystemBarStyleCompat;
import com.cylavik.im.gallery.view.SystemBarTintManager;
import com.cylavik.im.image.util.AppUtils;
import com.tencent.mars.xlog.Log;

public class ImageBaseActivity extends AppCompatActivity {

    protected SystemBarTintManager tintManager;

    /**
     * 权限检测
     */
    public boolean checkPermission(@NonNull String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application reports that a restart is needed, setup stops here and tintManager
        // stays null for subclasses.
        if (((BaseApplication) getApplication()).needRestartApp(this)) {
            return;
        }
        // Any exception from the status bar styling is logged, so creation continues.
        try {
            SystemBarStyleCompat.setTransparentStatusBar(this);
        } catch (Exception e) {
            Log.printErrStackTrace("ImageBaseActivity", e, "");
        }

        // The tint manager is created with tinting off and white as its resource, and
        // setTranslucentStatus is then called with false.
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(false);
        tintManager.setStatusBarTintResource(R.color.white);
        AppUtils.setTranslucentStatus(this, false);
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg,
                Toast.LENGTH_SHORT).show();
    }
}
