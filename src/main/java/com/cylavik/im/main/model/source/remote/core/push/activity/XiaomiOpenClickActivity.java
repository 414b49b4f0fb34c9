/*
 * Handles a tap on a Xiaomi push notification. onCreate calls handleOpenClick, which asks the
 * PushManager2 singleton to parse the launching intent. Only when that yields a message does it
 * pass the MessageData that PushManager2 builds from the same intent to a new PushJumpCenter. Each
 * branch then finishes the activity.
 */
package com.cylavik.im.main.model.source.remote.core.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cylavik.im.main.model.source.remote.core.push.PushJumpCenter;
import com.cylavik.im.push.PushManager2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 小米推送通知点击后打开的Activity
 */
public class XiaomiOpenClickActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "XiaomiOpenClickActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1489, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Log.i(TAG, "open xiaomi click activity");
        handleOpenClick();
    }

    /**
     * 获取通知参数 打开指定页面
     */
    private void handleOpenClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1490, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (null == intent) {
            Log.i(TAG, "intent == null");
            finish();
            return;
        }
        // The parsed object serves only as a presence check; the data handed on below is parsed
        // again from the intent by parseMessageData.
        Object miPushMessage = PushManager2.getInstance().parsePushMessage(intent);
        if (null == miPushMessage) {
            Log.i(TAG, "null == pushMessage");
            finish();
            return;
        }
        PushJumpCenter notifier = new PushJumpCenter();
        notifier.handlePushJump(XiaomiOpenClickActivity.this, PushManager2.getInstance().parseMessageData(intent));
        finish();
    }

}
