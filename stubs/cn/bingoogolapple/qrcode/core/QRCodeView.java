// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple, not served): the base of a scan view. A
// subclass sets up its decoder in setupReader() and decodes bitmaps in processBitmapData().
// Decoding a picture file works (decodeQRCode); the camera is a device this host does not have, so
// starting it shows the scan frame but no frame is ever decoded.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected ScanBoxView mScanBoxView;
    protected Delegate mDelegate;
    protected BarcodeType mBarcodeType = BarcodeType.HIGH_FREQUENCY;
    protected Map<DecodeHintType, Object> mHintMap;
    protected boolean mSpotAble;
    private boolean mCameraStarted;
    private AsyncTask<String, Void, String> mDecodeTask;

    public QRCodeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setupReader();
    }

    protected abstract void setupReader();

    protected abstract ScanResult processBitmapData(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        mBarcodeType = barcodeType;
        mHintMap = hintMap;
        setupReader();
    }

    public void changeToScanBarcodeStyle() {
        mScanBoxView.setIsBarcode(true);
    }

    public void changeToScanQRCodeStyle() {
        mScanBoxView.setIsBarcode(false);
    }

    /**
     * Only sets the flag here; the library's QRCodeView opens the device camera and starts its
     * preview at this point.
     */
    public void startCamera() {
        mCameraStarted = true;
    }

    public void stopCamera() {
        mSpotAble = false;
        mCameraStarted = false;
    }

    public void startSpot() {
        mSpotAble = true;
        if (!mCameraStarted) {
            startCamera();
        }
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setVisibility(VISIBLE);
    }

    /** Decodes the picture at picturePath; a found code goes to the delegate. */
    public void decodeQRCode(final String picturePath) {
        mDecodeTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                Bitmap bitmap = decodeSampled(params[0]);
                if (bitmap == null) {
                    return null;
                }
                ScanResult result = processBitmapData(bitmap);
                return result == null ? null : result.result;
            }

            @Override
            protected void onPostExecute(String result) {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            }
        };
        mDecodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, picturePath);
    }

    private static Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public void onDestroy() {
        stopCamera();
        if (mDecodeTask != null) {
            mDecodeTask.cancel(true);
            mDecodeTask = null;
        }
        mDelegate = null;
    }
}
