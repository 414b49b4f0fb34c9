/*
 * Base screen for a call. It registers itself with AyHelper, calls endCall, takes the call type
 * from the subclass and lets the subclass load its data. It then needs microphone and phone-state
 * permissions before it starts RtcService. Permission answers arrive in
 * onRequestPermissionsResult, which either continues startup or opens app settings and closes the
 * screen. While RtcManager reports a call, this screen and the float window take turns: onResume
 * dismisses the window and onDestroy shows it.
 */
package com.cylavik.im.rtc.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.RtcService;
import com.cylavik.im.rtc.base.CallType;
import com.cylavik.im.rtc.util.AyHelper;
import com.cylavik.im.rtc.util.ViewState;
import com.tencent.mars.xlog.Log;

public abstract class AbstractCallActivity extends AppCompatActivity {

    public static final String TAG = "RtcManager";

    protected RtcManager rtcManager;

    public final static int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
    public final static int PERMISSION_REQ_ID_CAMERA = 23;
    public final static int PERMISSION_REQ_ID_ALERT_WINDOW = 24;
    public final static int PERMISSION_REQ_ID_READ_PHONE_STATE = 25;

    protected abstract void initNeedData();

    protected abstract @LayoutRes
    int layoutResID();

    protected abstract CallType getCallType();

    /**
     * This method is final so subclasses cannot skip init, and the layout is set first so views
     * exist when initNeedData runs.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID());
        init();
    }

    private void init() {
        AyHelper.getInstance().addActivity(this);
        rtcManager = RtcManager.getInstance();
        // Runs on every init, including from onNewIntent, before the new call type and subclass
        // data are set.
        rtcManager.endCall();
        rtcManager.setCallType(getCallType());
        //音视频相关数据初始化
        initNeedData();
        //音视频权限检测
        if(checkSelfPermission(Manifest.permission.RECORD_AUDIO,
                PERMISSION_REQ_ID_RECORD_AUDIO) && checkSelfPermission(Manifest.permission.READ_PHONE_STATE,
                PERMISSION_REQ_ID_READ_PHONE_STATE)){
            // The && short-circuits, so phone state is checked only once audio is granted. If
            // either check has to request a permission, startup continues in
            // onRequestPermissionsResult instead.
            if (!RtcManager.isInCall()) {
                // 启动RtcService
                startRtcService();
            }
        }
    }

    /**
     * A new intent to an existing instance reruns the whole startup, including endCall and the
     * permission checks.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init();
    }

    /**
     * Returns true only when the permission is already granted; otherwise it sends the request,
     * returns false, and the answer comes later.
     */
    protected boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQ_ID_CAMERA: {
                // An empty result array counts as a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showLongToast("No permission for " + Manifest.permission.CAMERA);
                    openAppDetail();
                    finish();
                }
                break;
            }
            case PERMISSION_REQ_ID_RECORD_AUDIO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The return value is ignored, so the service starts without waiting for the
                    // phone-state answer.
                    checkSelfPermission(Manifest.permission.READ_PHONE_STATE,
                            PERMISSION_REQ_ID_READ_PHONE_STATE);
                    if (!RtcManager.isInCall()) {
                        // 启动RtcService
                        startRtcService();
                    }
                } else {
                    // On denial, the view state resets to REQ_CALL, then the screen opens the app
                    // settings page and closes.
                    rtcManager.setViewState(ViewState.REQ_CALL);
                    showLongToast("请打开麦克风权限" + Manifest.permission.RECORD_AUDIO);
                    openAppDetail();
                    finish();
                }
                break;
            case PERMISSION_REQ_ID_READ_PHONE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!RtcManager.isInCall()) {
                        //启动RtcService
                        startRtcService();
                    }
                } else {
                    rtcManager.setViewState(ViewState.REQ_CALL);
                    showLongToast("请打开读取手机状态权限" + Manifest.permission.READ_PHONE_STATE);
                    openAppDetail();
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RtcManager.dismissFloatWindowIfInCall();
    }

    @Override
    public void finish() {
        super.finish();
        //关闭 activity 切换动画
        overridePendingTransition(0, 0);
    }

    protected void openAppDetail() {
        // NEW_TASK lets the settings page open even though this activity finishes right
        // afterwards.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * The back key does nothing, so the screen closes only through its own controls.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        AyHelper.getInstance().removeActivity(this);
        super.onDestroy();
        Log.i(TAG, "Call view onDestroy: ");
        if (RtcManager.isInCall()) {
            RtcManager.showFloatWindow();
        }
    }

    public final void showLongToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * In this class, every call to this method is guarded by !RtcManager.isInCall().
     */
    public void startRtcService() {
        Intent intent = new Intent(this, RtcService.class);
        startService(intent);
    }

}
