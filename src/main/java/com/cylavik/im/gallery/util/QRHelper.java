/*
 * Picks the first image chosen in the gallery picker's QR folder, scans it for a QR code off the
 * main thread, and returns the decoded text to the calling activity. scanPickedQrImages checks the
 * picker state and then calls scanQrInImages. That method decodes the file with decodeBitmapFile
 * and tries a photo-mode scan. If that finds nothing, it shrinks the bitmap with
 * scaleBitmapForScan and tries once more. The outcome, or "error", goes back as the "result" extra
 * with result code 102, and the activity then finishes.
 */
package com.cylavik.im.gallery.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.cylavik.im.gallery.ImagePicker;
import com.cylavik.im.gallery.bean.ImageItem;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class QRHelper {
    private static final String TAG = "QRHelper";

    /**
     * Decodes the full file at its original size with default options, so the result is null when
     * the file is missing or is not an image.
     */
    public static Bitmap decodeBitmapFile(String imagePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Scales the bitmap down to about 400×400 = 160,000 pixels, keeping its aspect ratio. Both
     * sides are multiplied by 1/sqrt(scaleNum). For a 2000×1500 image, 3,000,000 / 160,000 floors
     * to 18, the factor is about 0.236, and the copy is about 471×353.
     */
    public static Bitmap scaleBitmapForScan(Bitmap bitmap, Context context) {
        context.getResources().getDisplayMetrics();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Integer division floors the pixel ratio. Any image under 320,000 pixels gives 0 or 1 and
        // comes back unchanged below.
        int scaleNum = (int) Math.floor(h * w / (400 * 400));
        Matrix matrix = new Matrix();
        if (scaleNum <= 1) {
            return bitmap;
        }
        matrix.postScale((float) (1.0 / (Math.sqrt(scaleNum))), (float) (1.0 / (Math.sqrt(scaleNum))));
        // The final true turns on bilinear filtering for a smoother downscaled copy.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scans only images.get(0), so the list must be non-empty. Exactly one value reaches the
     * activity: the decoded text, or "error" when decoding fails, no code is found, or the
     * pipeline throws.
     */
    public static void scanQrInImages(final Activity activity, final ArrayList<ImageItem> images) {
        try {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    // Decoding and scanning run on the io scheduler set below, so the large bitmap
                    // work stays off the UI thread.
                    Bitmap bitmap = QRHelper.decodeBitmapFile(images.get(0).getPath());
                    if (bitmap == null) {
                        e.onNext("error");
                        return;
                    }
                    HmsScan[] results = ScanUtil.decodeWithBitmap(activity, bitmap,
                            new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
                    // A hit needs a non-null first result with non-empty original text. Otherwise
                    // the scan counts as a miss and goes on to the shrunken retry.
                    if (results != null && results.length > 0 && results[0] != null &&
                            !TextUtils.isEmpty(results[0].getOriginalValue())) {
                        e.onNext(results[0].getOriginalValue());
                    } else {
                        /**
                         * 防止照片过大，导致无法识别
                         */
                        com.cylavik.im.baselib.utils.Utils.runGc();
                        // The second attempt works on the smaller copy from scaleBitmapForScan.
                        // Images already small enough get a plain second scan of the same bitmap.
                        bitmap = QRHelper.scaleBitmapForScan(bitmap, activity);
                        results = ScanUtil.decodeWithBitmap(activity, bitmap,
                                new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
                        if (results != null && results.length > 0 && results[0] != null &&
                                !TextUtils.isEmpty(results[0].getOriginalValue())) {
                            e.onNext(results[0].getOriginalValue());
                        } else {
                            e.onNext("error");
                        }
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            Intent intent = new Intent();
                            intent.putExtra("result",s);
                            // The caller reads code 102 and the "result" extra, whether the scan
                            // succeeded or not.
                            activity.setResult(102,intent);
                            activity.finish();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            // Errors thrown in the pipeline end up here and still close the
                            // activity with "error", so the caller always gets an answer.
                            Log.printErrStackTrace(TAG, t, "");
                            Intent intent = new Intent();
                            intent.putExtra("result", "error");
                            activity.setResult(102, intent);
                            activity.finish();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /**
     * 如果选中的图片文件夹为"扫一扫",则扫描二维码
     *
     * @param activity mainView
     * @return true表示选中图片为扫一扫文件夹，并已开始识别，false表示未选中扫一扫
     */
    public static boolean scanPickedQrImages(Activity activity) {
        // The scan only starts when at least one image is selected and the current folder name is
        // "type_QR". When true is returned, the activity will finish on its own once the scan
        // completes.
        ImagePicker imagePicker = ImagePicker.getInstance();
        if (imagePicker.getSelectedImages() != null &&
                imagePicker.getSelectedImages().size() > 0 &&
                imagePicker.getFolderName().equals("type_QR")) {
            scanQrInImages(activity, imagePicker.getSelectedImages());
            return true;
        } else {
            return false;
        }
    }
}
