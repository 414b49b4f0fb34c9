/*
 * Shows a QR code built from the "extra_qr_info" string and lifts the screen to full brightness
 * while it is open. A local broadcast with REFRESH_ACTION and a non-empty REFRESH_INTENT string
 * redraws the code in place. onDestroy writes back the system brightness read earlier, but only
 * when the system write succeeded, and then unregisters the receiver.
 */
package com.cylavik.im.main.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.BaseActivity;
import com.cylavik.im.main.utils.crcode.QRUtil;

public class QrCodeActivity extends BaseActivity {
    /**
     * True only after the system brightness was both read and written without an exception; it
     * gates the restore in onDestroy.
     */
    private boolean hasPermissions;
    private int screenMode;
    private int screenBrightness;
    private static final int NONE_WRITE_SETTINGS = 0;
    private static final int ALLOW_WRITE_SETTINGS = 1;
    private static final int REFUSE_WRITE_SETTINGS = 2;
    private static final int REQUEST_CODE_WRITE_SETTINGS = 3004;

    private RefreshQrCodeReceiver mReceiver;
    public static final String REFRESH_ACTION = "refresh_action";
    public static final String REFRESH_INTENT = "refresh_intent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // Window features must be requested before the content is set, so this comes before
        // super.onCreate.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra("extra_qr_info");
        generateQrCode(content);
        // The receiver is created first because registerLoginBroadcast does nothing while it is
        // null.
        mReceiver = new RefreshQrCodeReceiver();
        registerLoginBroadcast();
        ImageView view = findViewById(R.id.iv_empl_qrcode);
        view.setClickable(true);
        LinearLayout llQrContainer = findViewById(R.id.ll_qrcode_container);
        // Tapping the container finishes with the exit transition; the isFinishing check keeps a
        // second tap from finishing again.
        llQrContainer.setOnClickListener(v -> {
            if (!isFinishing())
                ActivityCompat.finishAfterTransition(QrCodeActivity.this);
        });
        hasPermissions = false;
        // 255 is the top of the 0 to 255 system scale and maps to 1.0f for the window.
        setScreenBrightness(255);
    }

    @Override
    public void onBackPressed() {
        ActivityCompat.finishAfterTransition(this);
    }

    private void registerLoginBroadcast() {
        if (mReceiver == null) {
            return;
        }
        IntentFilter loginBroadcastFilter = new IntentFilter(REFRESH_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, loginBroadcastFilter);
    }

    private void setScreenBrightness(int param) {
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            float brightness = Float.valueOf((float) param);
            // The window value is a 0 to 1 fraction, so 255 becomes 1.0f and 128 about 0.5f; this
            // affects this window only.
            lp.screenBrightness = brightness / 255f;
            window.setAttributes(lp);
            // The device setting is kept in screenBrightness and written back in onDestroy.
            screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            // Writing the system setting needs the write-settings permission; without it the
            // exception skips the next line, hasPermissions stays false, and nothing is restored
            // later.
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) brightness);
            hasPermissions = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hasPermissions) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, screenBrightness);
        }
        unRegisterLoginBroadcast();
        // Cleared after unregistering, so another unregister call returns early.
        mReceiver = null;
    }

    private void unRegisterLoginBroadcast() {
        if (mReceiver == null)
            return;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    private void generateQrCode(String content) {
        Bitmap bitmap = QRUtil.createQrCode(content);
        ImageView view = findViewById(R.id.iv_empl_qrcode);
        // A null or recycled bitmap leaves the current image in place.
        if (bitmap != null && !bitmap.isRecycled())
            view.setImageBitmap(bitmap);
    }

    static void refreshQrCode(QrCodeActivity activity, String intentValue) {
        activity.generateQrCode(intentValue);
    }

    /**
     * The views are set up in onCreate, so nothing is done here.
     */
    @Override
    protected void renderViewTree() {
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_layout_qrcode;
    }

    private class RefreshQrCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // Only REFRESH_ACTION with a non-empty string redraws the code; other intents are
            // ignored.
            if (intent.getAction().equals(REFRESH_ACTION)) {
                String stringExtra = intent.getStringExtra(REFRESH_INTENT);
                if (!TextUtils.isEmpty(stringExtra)) {
                    refreshQrCode(QrCodeActivity.this, stringExtra);
                }
            }
        }
    }

}
