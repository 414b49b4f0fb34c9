/*
 * Runs a camera barcode scanner screen that switches between QR and one-dimension modes, scans
 * images picked from the gallery, and routes each decoded string to the matching action: a
 * phone-or-account GPS report, a single sign-on check, a QR info lookup, a group join, or generic
 * handling in QRUtil. onCreate builds the views, then wires a CaptureManager to the scanner view,
 * and the activity lifecycle calls are forwarded to it. Decoded text arrives in the decode
 * listener or in onActivityResult. The listener, doScanOldQrCode and handleReportGpsInfo all share
 * mFromType, mCapture and the loading dialogs. Failed network checks call mCapture.onResume and
 * decode so the camera scans again.
 */
package com.cylavik.im.main.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.guagua.google.zxing.integration.android.IntentIntegrator;
import com.guagua.journeyapps.barcodescanner.CaptureManager;
import com.guagua.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.gallery.ui.ImageGridActivity;
import com.cylavik.im.main.R;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.Constants;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.crcode.IUnSupportQrCodeCallBack;
import com.cylavik.im.main.utils.crcode.QRUtil;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.QrCodeBean;
import com.cylavik.im.statistics.annotation.StatisticsClick;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class ToolbarCaptureActivity extends AppCompatActivity {

    private static final String TAG = ToolbarCaptureActivity.class.getSimpleName();

    /**
     * Created in onCreate after the layout is set, and never reassigned. The lifecycle forwards,
     * the tab clicks and the network callbacks all dereference it directly, so none of them may
     * run before onCreate assigns it.
     */
    private CaptureManager mCapture;
    private DecoratedBarcodeView mScannerView;

    protected Toolbar mTitleBar;
    protected TextView mTitleText;

    protected LinearLayout mBtnLeft;

    protected LinearLayout mBtnRight;

    protected TextView mTvLeft;

    protected TextView mTvRight;

    protected ImageView mRightImg;

    protected View mSystemBar;

    protected LinearLayout mLayer;

    /**
     * Read once from the from_type intent extra, defaulting to 0. A value of 1 sends gallery
     * results back as an event plus a result code and skips the GPS report branch. A value of 2
     * makes otherwise unrecognised results go through QRUtil.handleScanResult, after which the
     * screen closes.
     */
    private int mFromType;

    /**
     * Request code for the image picker started from the right title text. onActivityResult does
     * not compare against it; it reacts to any returned intent that carries a non-empty result
     * extra.
     */
    private static final int REQUEST_CODE_SELECT = 0x00C9;
    /**
     * Set as this activity's result code only in the from_type 1 gallery path, just before finish.
     */
    public static final int RESULT_CODE_FROM_GALLERY = 0x12d;

    /**
     * Builds the configuration intent passed to mCapture.initializeFromIntent. It carries a
     * comma-joined list of scan formats, an unlocked orientation flag and a prompt string
     * resource. It is called with 2 at startup and by the QR tab, and with 1 by the barcode tab.
     */
    private Intent createIntent(@Constants.CodeType int type){
        Intent intent = new Intent();
        intent.setAction("com.google.zxing.client.android.SCAN");
        StringBuilder tmpBuilder = new StringBuilder();

        // Type 2 picks the QR format list and the QR prompt. Every other type value picks the
        // one-dimension list and the barcode prompt.
        String[] data = (type == 2)?IntentIntegrator.QR_CODE_TYPES:IntentIntegrator.ONE_D_CODE_TYPES;

        // Joins the chosen format names with commas and no trailing separator; for example, names
        // A, B and C give "A,B,C". The length check skips the comma before the first entry.
        for(String code: data){
            if(tmpBuilder.length() > 0){
                tmpBuilder.append(',');
            }
            tmpBuilder.append(code);
        }

        String codes = tmpBuilder.toString();
        intent.putExtra("SCAN_FORMATS",codes);
        intent.putExtra("SCAN_ORIENTATION_LOCKED", false);
        intent.putExtra("PROMPT_MESSAGE", getString((type == 2)?R.string.scaner_tips:R.string.scaner_tips_barcode));

        return intent;
    }

    //初始化控件
    private void initView(final Bundle savedInstanceState) {

        // The toolbar starts hidden with no padding. showTitleBar, called from onCreate right
        // after this method, makes it visible again.
        mTitleBar = (Toolbar) findViewById(R.id.fragment_title_bar);
        mTitleBar.setVisibility(View.GONE);
        mTitleBar.setPadding(0, 0, 0, 0);
        mBtnLeft = (LinearLayout) findViewById(R.id.btn_left);
        // The left arrow simply finishes the activity and does not set any result.
        mBtnLeft.setOnClickListener(v -> finish());
        mBtnRight = (LinearLayout) findViewById(R.id.btn_right);
        mTvLeft = (TextView) mBtnLeft.findViewById(R.id.tv_left);
        mTvRight = (TextView) mBtnRight.findViewById(R.id.tv_right);
        mRightImg = (ImageView) mBtnRight.findViewById(R.id.iv_right);
        mTitleText = (TextView) findViewById(R.id.tv_fragment_title_text);

        mLayer = (LinearLayout) findViewById(R.id.layer);

        LinearLayout qrLayout = (LinearLayout) findViewById(R.id.ll_qr_container);
        LinearLayout barLayout = (LinearLayout) findViewById(R.id.ll_bar_container);

        ImageView iv_qr = (ImageView) findViewById(R.id.iv_qr);
        ImageView iv_bar = (ImageView) findViewById(R.id.iv_bar);

        TextView tv_qr = (TextView) findViewById(R.id.tv_qr);
        TextView tv_bar = (TextView) findViewById(R.id.tv_bar);

        // Switching tabs reinitialises the same CaptureManager with a fresh intent and the Bundle
        // that onCreate received. The selected tab is then highlighted green and the other reset
        // to white. Neither click calls decode again here.
        qrLayout.setOnClickListener(v -> {
            mCapture.initializeFromIntent(createIntent(2),savedInstanceState);
            iv_qr.setImageResource(R.drawable.qr_focused);
            tv_qr.setTextColor(Color.parseColor("#08de66"));
            iv_bar.setImageResource(R.drawable.bar_unfocused);
            tv_bar.setTextColor(Color.parseColor("#FFFFFF"));
        });

        barLayout.setOnClickListener(v -> {
            mCapture.initializeFromIntent(createIntent(1),savedInstanceState);
            iv_bar.setImageResource(R.drawable.bar_focused);
            tv_bar.setTextColor(Color.parseColor("#08de66"));
            iv_qr.setImageResource(R.drawable.qr_unfocused);
            tv_qr.setTextColor(Color.parseColor("#FFFFFF"));
        });


        // The overlay is shown by the onError callbacks of QRUtil.handleScanResult, and any tap on
        // it hides it again.
        mLayer.setOnClickListener(v -> mLayer.setVisibility(View.GONE));


        //相册扫描二维码
        mTvRight.setOnClickListener(view -> {
            //选择图片
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.TIRAMISU) {
                //android 13 申请读取图片的权限
                RxPermissionUtils.getInstance().requestPermissions(this, () -> {
                    // On API 33 and above the media image and video permissions are requested
                    // first. Only after they are granted does the image grid open in QR picking
                    // mode, and its answer comes back through onActivityResult.
                    Intent intent = new Intent(ToolbarCaptureActivity.this, ImageGridActivity.class);
                    intent.putExtra("IMAGEPICKERTYPE", "type_QR");
                    startActivityForResult(intent, REQUEST_CODE_SELECT);

                }, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
            }else{
                // Below API 33 the legacy read and write storage permissions gate the same picker
                // launch with the same extra and request code.
                RxPermissionUtils.getInstance().requestPermissions(this, () -> {
                    Intent intent = new Intent(ToolbarCaptureActivity.this, ImageGridActivity.class);
                    intent.putExtra("IMAGEPICKERTYPE", "type_QR");
                    startActivityForResult(intent, REQUEST_CODE_SELECT);

                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Neither requestCode nor resultCode is checked. A null intent or an empty result extra
        // makes this a no-op, so a cancelled picker changes nothing.
        if(data != null && !TextUtils.isEmpty(data.getStringExtra("result"))){
            String result = data.getStringExtra("result");
            // For from_type 1 the decoded text is posted as a local event and the activity closes
            // with RESULT_CODE_FROM_GALLERY. It is never interpreted here.
            if(mFromType == 1){
                LocalEventManager.getInstance().postEvent(268435537, result);
                setResult(RESULT_CODE_FROM_GALLERY);//这个值为301，扫描本地图片传回来的值，通过这个值来区分

                finish();
            } else {
                // For every other from_type the text goes to QRUtil. An error shows the overlay
                // layer, the activity stays open, and unsupported URLs are ignored.
                QRUtil.handleScanResult(ToolbarCaptureActivity.this, result, new IUnSupportQrCodeCallBack() {
                    @Override
                    public void onError() {
                        mLayer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onUnsupportedUrl(String url) {

                    }
                });
            }
        }
    }



    /**
     * Setup order matters. The status bar style is applied before setContentView, and the intent
     * extra is read before any decode can happen. initView must run before showTitleBar, which
     * uses the views it finds. The CaptureManager needs the scanner view from the inflated layout,
     * and decode starts only after the listener is attached.
     */
    @StatisticsClick(eventId = "CLICK_SCAN_QRCODE")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing false clears the dark-icon flag on the vendor branch. On the standard branch it
        // sets layout-fullscreen and layout-stable, so the layout draws beneath a transparent
        // status bar.
        setLightStatusBar(false);
        setContentView(R.layout.capture_appcompat);


        if (getIntent() != null) {
            // A launch without the extra leaves mFromType at 0, which behaves like neither 1 nor 2
            // in the routing below.
            mFromType = getIntent().getIntExtra("from_type", 0);
        }


        //初始化控件
        initView(savedInstanceState);

        // Shows the title with a left arrow icon and no left text. The right side shows text only,
        // because rightImage 0 hides the icon; that text is the view whose click opens the gallery
        // picker.
        showTitleBar("扫一扫","","相册",R.drawable.left_arrow_w,0);

        mScannerView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);

        mCapture = new CaptureManager(this, mScannerView);

        // Scanning starts in QR mode, matching the QR tab being the one shown as focused.
        mCapture.initializeFromIntent(createIntent(2),savedInstanceState);

        // Routes each decoded string. The boolean goes back to CaptureManager: true on branches
        // that started a request, showed a dialog or navigated, and false otherwise.
        mCapture.setDecodeListener(new CaptureManager.IDecodeListener() {
            @Override
            public boolean onDecoded(String result) {
                // An empty decode shows the generic scan failure toast and returns false without
                // closing the screen.
                if(TextUtils.isEmpty(result)){
                    ToastUtils.showResId(ToolbarCaptureActivity.this, R.string.sso_login_scan_fail);
                    return false;
                }

                // Any string starting with https also starts with http, so this branch covers
                // exactly the results that do not begin with http.
                if(!result.startsWith("http") && !result.startsWith("https")){
                    // 首先，判断是否是号码+GPS扫描场景
                    if (!TextUtils.isEmpty(result) && 1 != mFromType && QRUtil.isPhoneOrAccountCode(result)) {
                        handleReportGpsInfo(result);
                        return true;
                    }

                    //旧的guagua://二维码逻辑
                    if(result.startsWith("guagua://")){
                        return doScanOldQrCode(result);
                    }

                    // For from_type 2, a non-URL result that matched nothing above is handed to
                    // QRUtil and the activity then finishes at once. The onError overlay may
                    // therefore appear on a closing screen.
                    if(2 == mFromType){
                        QRUtil.handleScanResult(ToolbarCaptureActivity.this, result, new IUnSupportQrCodeCallBack() {
                            @Override
                            public void onError() {
                                if (mLayer != null)
                                    mLayer.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onUnsupportedUrl(String url) {

                            }
                        });
                        finish();
                    }
                    return false;
                }

                // URLs containing get-qrcode-info are resolved on the server from the key and code
                // parameters QRUtil extracts. A loading dialog stays up until the callback runs.
                if(result.contains("get-qrcode-info")){
                    AlertDialog alertDialog = GGDialog.showLoadingDialog(ToolbarCaptureActivity.this, "");
                    RemoteDataSourceManager.getInstance().getQrCodeHttp(QRUtil.parseKeyCodeParams(result), new BusinessApiCallback<QrCodeBean>(){
                        @Override
                        public void onSuccess(QrCodeBean response) {
                            super.onSuccess(response);
                            // If the activity is already finishing or destroyed, the callback
                            // returns before touching the dialog or the window.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            GGDialog.dismissAlertDialog(alertDialog);
                            if (response != null) {
                                Log.i(TAG, "getQrCodeInfoHttp  response==" + response.toString());
                                QRUtil.handleQrCodeBean(ToolbarCaptureActivity.this, response);
                            }
                            // The screen closes even when the response is null; only a non-null
                            // bean is passed to QRUtil.handleQrCodeBean.
                            finish();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            super.onFailure(errorCode, errorMsg);
                            GGDialog.dismissAlertDialog(alertDialog);
                            // Error code 2010004 closes the scanner silently. Code -3 shows the
                            // generic failure string. Any other code shows the server message when
                            // it is not empty. All three paths dismiss the loading dialog first.
                            if (errorCode == 2010004) {
                                mCapture.onDestroy();
                                finish();
                                return;
                            }
                            if (errorCode == -3) {
                                ToastUtils.showResId(ToolbarCaptureActivity.this, R.string.sso_login_scan_fail);
                            } else {
                                if (!CommonUtils.getInstance().isEmptyString(errorMsg)) {
                                    ToastUtils.showShortText(ToolbarCaptureActivity.this, errorMsg);
                                }
                            }
                            // On a recoverable failure the camera is resumed and decoding
                            // restarts, so the user can scan again without reopening the screen.
                            mCapture.onResume();
                            mCapture.decode();
                        }
                    });
                    return true;
                }

                if (result.contains("ggqr=gcf1cbbebe85ddde5z")) {
                    // Takes everything after the first code= in the string. For a result ending in
                    // "&code=ab12", indexOf finds the c, adding 5 skips the five characters of
                    // "code=", and the substring is "ab12". An empty code falls through to the
                    // final return false.
                    String code = result.substring(result.indexOf("code=") + 5, result.length());
                    if (!TextUtils.isEmpty(code)) {
                        AlertDialog alertDialog = GGDialog.showLoadingDialog(ToolbarCaptureActivity.this, "");
                        // The code is validated against the cached SSO token. On success the
                        // capture is torn down, the SSO login screen opens with the same code, and
                        // this activity finishes.
                        RemoteDataSourceManager.getInstance().checkQrCode(AccountCacheInfo.getSsoToken(), code, new BusinessApiCallback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                GGDialog.dismissAlertDialog(alertDialog);
                                mCapture.onDestroy();
                                SsoLoginActivity.startSsoLoginActivity(ToolbarCaptureActivity.this, code);
                                finish();

                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                super.onFailure(errorCode, errorMsg);
                                GGDialog.dismissAlertDialog(alertDialog);
                                if (errorCode == 2010004) {
                                    mCapture.onDestroy();
                                    finish();
                                    return;
                                }
                                if (errorCode == -3) {
                                    ToastUtils.showResId(ToolbarCaptureActivity.this, R.string.sso_login_scan_fail);
                                } else {
                                    if (!CommonUtils.getInstance().isEmptyString(errorMsg)) {
                                        ToastUtils.showShortText(ToolbarCaptureActivity.this, errorMsg);
                                    }
                                }
                                mCapture.onResume();
                                mCapture.decode();
                            }
                        });
                        return true;
                    }
                } else if (result.contains("ggqr=gcb32fea4486a30faz")) {
                    // The whole decoded URL is handed to the group join screen, and this activity
                    // is asked to finish right after.
                    jumpGroupJoinActivity(result);

                    if(!isFinishing() || !isDestroyed()){
                        finish();
                    }
                    return true;
                } else {
                    // 判断是否是号码+GPS扫描场景
                    if (!TextUtils.isEmpty(result) && 1 != mFromType && QRUtil.isPhoneOrAccountCode(result)) {
                        handleReportGpsInfo(result);
                        return true;
                    }

                    // URLs that match no known pattern get the same handling as unmatched non-URL
                    // strings. They may become a GPS report (unless from_type is 1), or go to
                    // QRUtil and close the screen for from_type 2.
                    if(2 == mFromType){
                        QRUtil.handleScanResult(ToolbarCaptureActivity.this, result, new IUnSupportQrCodeCallBack() {
                            @Override
                            public void onError() {
                                if (mLayer != null)
                                    mLayer.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onUnsupportedUrl(String url) {

                            }
                        });
                        finish();
                    }
                }

                // Reached for unmatched URLs, and for the code branch when the extracted code is
                // empty.
                return false;
            }
        });

        // Starts the first decode pass. Later passes are restarted only by the failure callbacks
        // and by the failed-upload dialog.
        mCapture.decode();
    }

    /**
     * Thin wrapper that passes the raw scan string and a true flag to
     * GroupJoinActivity.startGroupJoinActivity.
     */
    private void jumpGroupJoinActivity(String str) {

        GroupJoinActivity.startGroupJoinActivity(this, str, true);

    }

    /**
     * Handles strings with the legacy custom scheme, based on the action word QRUtil parses from
     * it. ssologin runs the SSO check. A phone or account code triggers the GPS report.
     * getqrcodeinfo runs a QR info lookup. Anything else follows the same from_type 2 fallback as
     * the listener. It returns true only when a request was started.
     */
    private boolean doScanOldQrCode(String result){
        String action = QRUtil.getGuaguaScheme(result);
        //包含sso登陆二维码
        if (!TextUtils.isEmpty(action) && action.equals("ssologin")) {

            AlertDialog alertDialog = GGDialog.showLoadingDialog(ToolbarCaptureActivity.this, "");

            // Deletes the fixed ssologin prefix wherever it appears, so that prefix followed by
            // abc leaves just abc as the code.
            String code = result.replace("guagua://ssologin/code=", "");

            RemoteDataSourceManager.getInstance().checkQrCode(AccountCacheInfo.getSsoToken(), code, new BusinessApiCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    GGDialog.dismissAlertDialog(alertDialog);
                    mCapture.onDestroy();
                    SsoLoginActivity.startSsoLoginActivity(ToolbarCaptureActivity.this, code);
                    finish();

                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);
                    GGDialog.dismissAlertDialog(alertDialog);
                    if (errorCode == 2010004) {
                        mCapture.onDestroy();
                        finish();
                        return;
                    }
                    if (errorCode == -3) {
                        ToastUtils.showResId(ToolbarCaptureActivity.this, R.string.sso_login_scan_fail);
                    } else {
                        if (!CommonUtils.getInstance().isEmptyString(errorMsg)) {
                            ToastUtils.showShortText(ToolbarCaptureActivity.this, errorMsg);
                        }
                    }
                    mCapture.onResume();
                    mCapture.decode();
                }
            });
            return true;
        }
        // 判断是否是号码+GPS扫描场景
        else if (!TextUtils.isEmpty(result) && 1 != mFromType && QRUtil.isPhoneOrAccountCode(result)) {
            handleReportGpsInfo(result);
            return true;
        } else if (!TextUtils.isEmpty(result) && "getqrcodeinfo".equals(action)) {
            // This branch builds its request from QRUtil.parseQueryParams rather than the key/code
            // parser used for get-qrcode-info URLs, and calls getQrCodeInfo instead of
            // getQrCodeHttp.
            AlertDialog alertDialog = GGDialog.showLoadingDialog(ToolbarCaptureActivity.this, "");
            RemoteDataSourceManager.getInstance().getQrCodeInfo(QRUtil.parseQueryParams(result), new BusinessApiCallback<QrCodeBean>(){
                @Override
                public void onSuccess(QrCodeBean response) {
                    // Skips everything if the activity is already finishing or destroyed.
                    // Otherwise it stops the capture before handing the bean to QRUtil and
                    // closing.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    GGDialog.dismissAlertDialog(alertDialog);
                    mCapture.onDestroy();
                    if (response != null) {
                        Log.i(TAG, "getQrCodeInfo  response==" + response.toString());
                        QRUtil.handleQrCodeBean(ToolbarCaptureActivity.this, response);
                    }
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // Failure handling mirrors the other lookups: silent close on 2010004, generic
                    // toast on -3, server message otherwise, then resume and decode again.
                    GGDialog.dismissAlertDialog(alertDialog);
                    if (errorCode == 2010004) {
                        mCapture.onDestroy();
                        finish();
                        return;
                    }
                    if (errorCode == -3) {
                        ToastUtils.showResId(ToolbarCaptureActivity.this, R.string.sso_login_scan_fail);
                    } else {
                        if (!CommonUtils.getInstance().isEmptyString(errorMsg)) {
                            ToastUtils.showShortText(ToolbarCaptureActivity.this, errorMsg);
                        }
                    }
                    mCapture.onResume();
                    mCapture.decode();
                }
            });
            return true;
        }


        // Reached when the scheme action is neither ssologin nor getqrcodeinfo and the string is
        // not a phone or account code. Only from_type 2 acts on it; other from_type values return
        // false and leave the camera state unchanged.
        if(2 == mFromType){
            QRUtil.handleScanResult(ToolbarCaptureActivity.this, result, new IUnSupportQrCodeCallBack() {
                @Override
                public void onError() {
                    mLayer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onUnsupportedUrl(String url) {

                }
            });
            finish();
        }
        return false;
    }

    /**
     * Reports the scanned phone or account code to the server behind a loading dialog. Success
     * shows a one-button dialog that closes the screen. Error code 3 passes the string to QRUtil
     * instead. Any other failure shows a dialog whose button resumes scanning.
     */
    private void handleReportGpsInfo(String qrcode) {
        AlertDialog alertDialog = GGDialog.showLoadingDialog(ToolbarCaptureActivity.this, "");

        // The expiry argument is the current time in seconds plus 6000, which is 100 minutes. For
        // example, 5,000,000 ms becomes 5,000 s, and adding 6,000 gives 11,000. The last string is
        // a random integer from 10 to 100,009: Math.random times 100000 truncates to 0 through
        // 99,999, and 10 is added.
        RemoteDataSourceManager.getInstance().reportGpsInfo("inventory", qrcode, "30", String.valueOf(AccountCacheInfo.getUin()),
                String.valueOf((System.currentTimeMillis()/1000 + 100 * 60)), String.valueOf(((int)(Math.random()*100000) + 10)), new BusinessApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Log.i(TAG, "handleReportGpsInfo  response==" + response);
                        // A callback arriving after the activity has gone returns early, without
                        // dismissing the dialog or showing a new one.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        GGDialog.dismissAlertDialog(alertDialog);
                        showAlertDialog(true);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        Log.i(TAG, "handleReportGpsInfo  errorCode==" + errorCode + ";errorMsg==" + errorMsg);
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        GGDialog.dismissAlertDialog(alertDialog);

                        // Error code 3 hands the string to QRUtil with a null callback, so no
                        // overlay is shown on error in this path.
                        if (errorCode == 3) {
                            QRUtil.handleScanResult(ToolbarCaptureActivity.this, qrcode, null);
                        } else {
                            showAlertDialog(false);
                        }
                        return;
                    }
                });
    }

    /**
     * Builds a one-button, non-cancelable dialog, so the only way out is its OK button. On
     * success, OK releases the capture and finishes. On failure, OK resumes the camera and
     * restarts decoding on this same screen.
     */
    private void showAlertDialog(boolean isSuccess) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(this, CustomAlertDialog.Style.ONE_BUTTON);
        alertDialog.setCancelable(false);
        if (isSuccess) {
            alertDialog.setContentText(getString(R.string.scan_gps_upload_success));
            alertDialog.setOkText(getString(R.string.i_known));
            alertDialog.setOkTextColor("#2ED0BF");

            alertDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCapture != null) {
                        mCapture.onDestroy();
                    }
                    finish();
                }
            });
        } else {
            alertDialog.setContentText(getString(R.string.scan_gps_upload_fail));
            alertDialog.setOkText(getString(R.string.i_known));
            alertDialog.setOkTextColor("#2ED0BF");
            alertDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCapture != null) {
                        mCapture.onResume();
                        mCapture.decode();
                    }
                }
            });
        }
        alertDialog.show();
    }

    /**
     * Reads the FLAG_TRANSLUCENT_STATUS constant by reflection, so it works even where the field
     * does not exist. If the lookup throws, the error is logged and the window is left unchanged.
     * A null activity returns immediately.
     */
    public static void useNavigationBarStyleImmersiveSticky_KitKat(Activity activity)
    {
        if (null == activity)
        {
            return;
        }
        int req_FLAG_TRANSLUCENT_STATUS = -1;
        boolean isFlagTransStaValid = false;
        try
        {
            Field field = WindowManager.LayoutParams.class.getField("FLAG_TRANSLUCENT_STATUS");
            if (null != field)
            {
                req_FLAG_TRANSLUCENT_STATUS = field.getInt(null);
                isFlagTransStaValid = true;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.printErrStackTrace(TAG, ex, "");
        }
        if (!isFlagTransStaValid)
        {
            return;
        }
        // Passing the same value as both flags and mask sets exactly that one bit and leaves the
        // other window flags as they were.
        activity.getWindow().setFlags(req_FLAG_TRANSLUCENT_STATUS, req_FLAG_TRANSLUCENT_STATUS);
    }
    //设置状态栏图标深浅色，魅族单独处理
    protected void setLightStatusBar(boolean darkmode){
        // On one specific device brand, the icon colour is set through hidden vendor fields on the
        // window attributes instead of the standard light-status-bar flag. Any reflection failure
        // is logged and the window keeps its current attributes.
        if (Build.BRAND.equals("Meizu")) {
            //魅族状态栏黑色字体
            try {
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // Sets or clears only the vendor dark-icon bit in the flags. For example, with bit
                // 0b0001 and value 0b0100, dark mode gives 0b0101 and light mode leaves 0b0100.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkmode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The modified attributes object must be written back to the window for the change
                // to take effect.
                getWindow().setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            }
        } else {
            // The standard path: translucency is cleared and system bar background drawing is
            // enabled, so that a status bar colour can apply.
            Window window = getWindow();
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            try {
                // setStatusBarColor is called through reflection with transparent. Where the
                // method is missing or fails, the exception is logged and the remaining steps
                // still run.
                window.getClass().getMethod("setStatusBarColor", int.class).invoke(window, Color.TRANSPARENT);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            }
            //设置状态栏亮色
            int option = window.getDecorView().getSystemUiVisibility();
            // The flags just read are replaced entirely, not combined. Dark mode gives
            // light-status-bar plus layout-fullscreen, and light mode gives layout-fullscreen plus
            // layout-stable.
            option = darkmode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
        }
    }

    /**
     * Does nothing to the toolbar if initView has not assigned mTitleText yet. A null title keeps
     * the current text. An image id of 0 hides that side's icon, while any other id shows it with
     * that drawable. The texts are always set, even when empty.
     */
    protected void showTitleBar(String title, String leftText, String rightText, @DrawableRes int leftImage, @DrawableRes int rightImage) {
        if (mTitleText != null) {
            if (title != null) {
                mTitleText.setText(title);
            }

            mTitleBar.setVisibility(View.VISIBLE);

            mTvLeft.setText(leftText);
            mTvRight.setText(rightText);

            if (leftImage != 0) {
                mBtnLeft.findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
                ((ImageView) mBtnLeft.findViewById(R.id.iv_left)).setImageResource(leftImage);
            } else {
                mBtnLeft.findViewById(R.id.iv_left).setVisibility(View.GONE);
            }

            if (rightImage != 0) {
                mBtnRight.findViewById(R.id.iv_right).setVisibility(View.VISIBLE);
                ((ImageView) mBtnRight.findViewById(R.id.iv_right)).setImageResource(rightImage);
            } else {
                mBtnRight.findViewById(R.id.iv_right).setVisibility(View.GONE);
            }
        }
        // mSystemBar is only made visible when it is non-null; no assignment to it appears in this
        // class.
        if(mSystemBar != null){
            mSystemBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super runs first, then the capture is released. Some earlier paths already call
        // mCapture.onDestroy before finish, so it can be called twice.
        mCapture.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera preview and decoding restart with the activity. onPause below stops them again,
        // keeping camera use tied to the foreground state.
        mCapture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCapture.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This bundle is what onCreate later receives and passes on to initializeFromIntent when the activity is
        // recreated.
        mCapture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first. Only if it does not consume the event does the
        // default activity handling run.
        return mScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up navigation behaves exactly like the back button and always reports the
        // event as handled.
        onBackPressed();
        return true;
    }
}
