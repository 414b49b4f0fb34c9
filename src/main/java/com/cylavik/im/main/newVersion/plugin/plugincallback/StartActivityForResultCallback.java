/*
 * Callback contract that receives an activity result's request code, result code and returned
 * Intent.
 */
package com.cylavik.im.main.newVersion.plugin.plugincallback;

import android.content.Intent;

/**
 * 启动onActivityResult的回调接口
 */
public interface StartActivityForResultCallback {
    public void callback(int requestCode, int resultCode, Intent intent);
}
