/*
 * Full-screen camera scanner driven by the ScanQrParams stored in ScanQrCodeService. onCreate
 * reads those params and builds the views. onStart opens the camera, picks barcode-only or
 * all-format scanning and starts decoding, and onStop closes the camera. Each outcome is passed to
 * ScanQrCodeService.finishScan: a result, a cancel from back or an empty gallery pick, or a camera
 * or picker error. In "single" mode the activity closes after the first result; in any other mode
 * it keeps scanning.
 */
package com.torsavex.awesome.qrcode.scanner;

import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.torsavex.awesome.choosefile.ImageSelectService;
import com.torsavex.awesome.utils.concurrent.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class ScanQrCodeActivity extends AppCompatActivity implements QRCodeView.Delegate, View.OnClickListener {

    private String TAG = ScanQrCodeActivity.class.getSimpleName();

    ZXingView mZXingView;
    /**
     * Set once the caller's own tip text is shown; after that the dark-environment hint is never
     * added.
     */
    boolean isTipPrepared = false;

    private ScanQrParams mScanQrParams;

    /**
     * Last result delivered, used to drop repeated reads of the same code; onStart resets it to
     * "".
     */
    private String mLastScanResult = "";
    private String qrCodeVersion = "0.3.5";

    /**
     * Maps the requested types to 0 (both, or none recognized), 1 (barCode only) or 2 (qrCode
     * only). ["barCode"] gives 1, ["qrCode","x"] gives 2, and ["x"] or a null list gives 0.
     */
    private int getScanType() {
        if (mScanQrParams != null && mScanQrParams.scanType != null && mScanQrParams.scanType.size() != 0) {
            ArrayList<String> scanCodeType = mScanQrParams.scanType;
            if (scanCodeType.contains("barCode") && scanCodeType.contains("qrCode")) {
                return 0;
            }
            if (scanCodeType.contains("barCode")) {
                return 1;
            }
            if (scanCodeType.contains("qrCode")) {
                return 2;
            }
        }
        // 未指定条形码或二维码时默认都支持
        return 0;
    }

    private void initViews() {
        // The gallery entry is made visible only when params exist, the album entry is not hidden
        // and the type is not barcode-only. Its click listener is set in every case.
        View chooseQrcdeFromGallery = findViewById(R.id.choose_qrcde_from_gallery);
        if(mScanQrParams != null) {
            if(!TextUtils.isEmpty(mScanQrParams.tipText)){
                mZXingView.getScanBoxView().setTipText(mScanQrParams.tipText);
                isTipPrepared = true;
            }
            if(!(mScanQrParams.hideAlbumEntry)) {
                if(getScanType() != 1){ //只有含有二维码的场景才支持从相册识别二维码和条形码
                    chooseQrcdeFromGallery.setVisibility(View.VISIBLE);
                }
            }
        }
        chooseQrcdeFromGallery.setOnClickListener(this);

        // Back goes through onBackPressed so the cancel result is reported.
        findViewById(R.id.back).setOnClickListener(v -> ScanQrCodeActivity.this.onBackPressed());
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Reports a cancel with code -1. If finishScan already ran, the callback is null and this
        // does nothing.
        ScanQrCodeService.getInstance().finishScan(false, true, -1, "cancel");
    }

    /**
     * Adds a newline plus the hint when it is dark and removes it when it is light. The contains
     * check prevents repeats. The cut at the hint's first index drops the hint and anything after
     * it: "Align code" becomes "Align code\n<hint>" and then back again.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        if (isTipPrepared) {
            return;
        }
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n" + "环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.choose_qrcde_from_gallery) {
            // 选取相册中的照片进行解析
            mScanQrParams.scanMode = "single";
            ScanQrCodeService.getInstance().pickImage(this, new ImageSelectService.OnPickMediaListener() {
                @Override
                public void onSuccess(boolean original, List<String> files) {
                    if (files == null || files.size() == 0) {
                        // An empty pick is reported as a cancel with code -2, posted to the main
                        // thread.
                        ThreadManager.postToMain(() -> ScanQrCodeService.getInstance().finishScan(false, true, -2, "请至少选择一张图片"));
                        return;
                    }

                    String imagePath = files.get(0);
                    // Only the first chosen path is decoded; the ZXingView reports back to this
                    // activity, its delegate.
                    mZXingView.decodeQRCode(imagePath);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // A picker error code of -2 becomes -1, and every other code becomes -3;
                    // cancel is false either way.
                    ThreadManager.postToMain(() -> ScanQrCodeService.getInstance().finishScan(false, false, errorCode == -2 ? -1 : -3, errorMsg));
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_scan_qr_code);

        // Must be read before initViews, which depends on it; it may be null if no params were
        // given to startScan.
        mScanQrParams = ScanQrCodeService.getInstance().scanParams;
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Frees the view's resources before the activity itself is torn down.
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ScanQrCodeService.getInstance().finishScan(false, false, -3, "openCameraError");
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG,qrCodeVersion +",result:"+result );
        // A repeat of the same non-empty result is dropped without vibrating or reporting. In
        // continuous mode, spotting is restarted so scanning goes on.
        if(!TextUtils.isEmpty(mLastScanResult) && TextUtils.equals(mLastScanResult,result)){
            // 扫描结果和上次一致，忽略回调
            Log.i(TAG,"result is same,ignore" );
            if (mScanQrParams != null && !TextUtils.equals("single", mScanQrParams.scanMode)) {
                // 连续扫码，重新调用可接收扫描结果接口
                mZXingView.startSpot();
            }
            return;
        }
        mLastScanResult = result;
        vibrate();
        // Reports success with code 0 and the decoded text.
        ScanQrCodeService.getInstance().finishScan(true, false, 0, result);
        Log.i(TAG,"set lastresult =" + result);
        if (mScanQrParams != null && !TextUtils.equals("single", mScanQrParams.scanMode)) {
            // 连续扫码，重新调用可接收扫描结果接口
            mZXingView.startSpot();
        } else {
            ScanQrCodeActivity.this.finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        mZXingView.startCamera();
        // Cleared on every start, so after returning to the screen the same code can be delivered
        // again.
        mLastScanResult = "";
        Log.i(TAG,"clear lastresult =empty");

        int codeType = getScanType();
        // Type 1 gets the barcode frame and one-dimensional decoding; types 0 and 2 get the QR
        // frame.
        if (codeType == 1) {
            mZXingView.changeToScanBarcodeStyle();
        } else {
            mZXingView.changeToScanQRCodeStyle();
        }
        if (codeType == 1) {
            mZXingView.setType(BarcodeType.ONE_DIMENSION, null);
        } else {
            // codeType 为 0 或 2 时，二维码和条形码都支持
            mZXingView.setType(BarcodeType.ALL, null);
        }
        // Decoding starts only after style and type are set.
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // Closing the camera here pairs with startCamera in onStart.
        mZXingView.stopCamera();
        super.onStop();
    }
}
