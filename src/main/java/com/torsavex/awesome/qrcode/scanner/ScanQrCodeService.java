/*
 * Singleton that links a caller to ScanQrCodeActivity. startScan stores the params and callback
 * and launches the activity; the activity reads scanParams and calls finishScan. finishScan
 * reports at most once per startScan and then drops the callback. It also offers a one-image
 * gallery pick for decoding from a photo.
 */
package com.torsavex.awesome.qrcode.scanner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torsavex.awesome.choosefile.ImageSelectService;
import com.torsavex.awesome.utils.Singleton;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import java.util.ArrayList;

public class ScanQrCodeService {

    public interface ScanQrCodeCallback {

        /**
         * scanType is "barCode", "qrCode", the caller's own single requested type, or "".
         */
        void onResult(boolean success, boolean cancel, int code, String msg, String scanType);

    }

    /**
     * The only instance comes from this helper; the private constructor blocks any other.
     */
    private static final Singleton<ScanQrCodeService> singleton = new Singleton<ScanQrCodeService>() {
        @Override
        protected ScanQrCodeService create() {
            return new ScanQrCodeService();
        }
    };

    public static ScanQrCodeService getInstance() {
        return singleton.get();
    }

    /**
     * Package-private so the activity can read the params directly; each startScan replaces both
     * fields.
     */
    ScanQrParams scanParams;
    ScanQrCodeCallback callback;

    /**
     * Maps a ZXing format name to a type. "EAN_13" gives "barCode", "QR_CODE" gives "qrCode", and
     * names on neither list, such as "PDF_417", give "".
     */
    private String toScanType(String mCodeType) {
        if (TextUtils.isEmpty(mCodeType)) {
            return "";
        }

        //一维码
        if (TextUtils.equals(mCodeType, "CODABAR") ||
            TextUtils.equals(mCodeType, "CODE_39") ||
            TextUtils.equals(mCodeType, "CODE_93") ||
            TextUtils.equals(mCodeType, "CODE_128") ||
            TextUtils.equals(mCodeType, "EAN_8") ||
            TextUtils.equals(mCodeType, "EAN_13") ||
            TextUtils.equals(mCodeType, "ITF") ||
            TextUtils.equals(mCodeType, "UPC_A") ||
            TextUtils.equals(mCodeType, "UPC_E")) {
            return "barCode";
        }

        //二维码
        if (TextUtils.equals(mCodeType, "AZTEC") ||
            TextUtils.equals(mCodeType, "QR_CODE") ||
            TextUtils.equals(mCodeType, "DATA_MATRIX") ||
            TextUtils.equals(mCodeType, "MAXICODE")) {
            return "qrCode";
        }

        return "";
    }

    /**
     * The type comes from the format in ZXingView.mBarcodeScanType when it can be mapped.
     * Otherwise it falls back to the caller's list, but only when that list has exactly one entry.
     * So ["qrCode"] yields "qrCode", while ["barCode","qrCode"] yields "".
     */
    public void finishScan(boolean success, boolean cancel, int code, String result) {
        if (callback != null) {
            String scanType = "";
            if (scanParams != null){
                ArrayList<String> type = scanParams.scanType;
                String codeType = ZXingView.mBarcodeScanType;
                if (!TextUtils.isEmpty(codeType)){
                    scanType = toScanType(codeType);
                }

                if (TextUtils.isEmpty(scanType)){
                    //如果这里解析不出来，再用传参里面的
                    if (type != null && type.size() == 1){
                        scanType = type.get(0);
                    }
                }
            }
            callback.onResult(success, cancel, code, result, scanType);
            // Clearing the callback makes every later call a no-op until startScan registers a new
            // one.
            callback = null;
        }
    }

    public void pickImage(Context context,  ImageSelectService.OnPickMediaListener  pickMediaListener) {
        ImageSelectService imageSelectService = ImageSelectService.getInstance();

        // One image, with the original allowed and camera capture turned off.
        imageSelectService.setMaxSelectable(1);
        imageSelectService.setOriginalEnabled(true);
        imageSelectService.setCaptureEnabled(false);

        imageSelectService.pickImages(context, pickMediaListener);
    }

    public void startScan(Context context, ScanQrParams scanParams, ScanQrCodeCallback callback) {
        this.scanParams = scanParams;
        this.callback = callback;

        Intent intent = new Intent(context, ScanQrCodeActivity.class);
        // NEW_TASK lets any Context start the activity, not only an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private ScanQrCodeService() {
    }
}
