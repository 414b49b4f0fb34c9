/*
 * Shows the gate QR code. onCreate first draws the cached token so that a code appears at once,
 * then fetchToken asks the server for a new one. A successful answer goes through showToken, which
 * replaces the image only when the token is non-empty and encodes to a bitmap. mShownToken
 * remembers the last token drawn, so a failure can tell whether a usable code is still on screen.
 * The open flag in the current user's preference file follows onResume and onPause, and each
 * finish reports RESULT_OK.
 */
package com.cylavik.im.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.callback.RemoteApiCallback;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.utils.ActivityCollector;
import com.cylavik.im.main.utils.crcode.QRUtil;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.tencent.mars.xlog.Log;

/**
 * 门禁二维码: the QR code the gate (brake machine) reads to let the user through. Its content is
 * the brake-machine token asked from the server each time the screen opens; while the answer is
 * out, or when it fails, the last cached token is shown. The screen is at full brightness while
 * it shows, and "key_gate_qr_open" is set so that pop-ups wait until it closes.
 * Reached from the desktop widgets and shortcuts (through the splash), the workspace and the home
 * page.
 */
public class GateQrcodeActivity extends AppCompatActivity {

    private static final String TAG = "GateQrcodeActivity";

    private ImageView mQrcodeImg;
    private TextView mTipsTv;
    /**
     * The last token actually drawn, null until showToken succeeds; the failure path reads it to
     * choose its tip.
     */
    private String mShownToken;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GateQrcodeActivity.class));
    }

    /**
     * For callers that need to know when the screen closed; finish sets RESULT_OK whenever it is
     * called.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GateQrcodeActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gate_qrcode);
        // Paired with removeActivity in onDestroy.
        ActivityCollector.addActivity(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The override applies to this window's attributes only, not to the system brightness
        // setting.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(lp);

        mQrcodeImg = findViewById(R.id.iv_gate_qrcode);
        mTipsTv = findViewById(R.id.tv_gate_tips);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mQrcodeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap asks for a fresh token.
                fetchToken();
            }
        });

        // An empty cache leaves the image as laid out until the server answers.
        showToken(BusinessCacheUtils.getInstance().getBrakeMachineToken());
        fetchToken();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume and cleared in onPause rather than in create and destroy, so the flag is
        // false whenever another screen covers this one.
        setGateOpen(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setGateOpen(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void finish() {
        // Every exit through finish, including the back icon, reports RESULT_OK with no data.
        setResult(RESULT_OK);
        super.finish();
    }

    private void setGateOpen(boolean open) {
        PreferenceManager.getInstance().putBoolean(AccountCacheInfo.getCurrentUserFile(), "key_gate_qr_open", open);
    }

    private void fetchToken() {
        // The loading tip stays until one of the callbacks replaces it.
        mTipsTv.setText(R.string.gate_qrcode_loading);
        RemoteDataSourceManager.getInstance().getBrakeMachineToken(new RemoteApiCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // The answer can arrive after the user has left; a finishing activity ignores it.
                if (isFinishing()) {
                    return;
                }
                showToken(token);
            }

            @Override
            public void onFailure(int code, String message) {
                Log.e(TAG, "getBrakeMachineToken failed, code=" + code + ", msg=" + message);
                if (isFinishing()) {
                    return;
                }
                // With nothing drawn yet the failure tip shows; otherwise the normal tip returns,
                // because the older code is still on screen.
                mTipsTv.setText(TextUtils.isEmpty(mShownToken) ? R.string.gate_qrcode_failed : R.string.gate_qrcode_tips);
            }

            @Override
            public void onFailure(int code, String message, boolean doNext) {
                // Handled exactly like the two-argument failure; doNext plays no part.
                onFailure(code, message);
            }
        });
    }

    private void showToken(String token) {
        // An empty token, from the cache or the server, keeps whatever code is already shown.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Bitmap bitmap = QRUtil.createQrCode(token);
        // If encoding fails nothing changes, so mShownToken keeps matching the image on screen.
        if (bitmap == null) {
            return;
        }
        mShownToken = token;
        mQrcodeImg.setImageBitmap(bitmap);
        mTipsTv.setText(R.string.gate_qrcode_tips);
    }
}
