/*
 * Runs a camera code scanner inside the activity. initScan builds a RemoteView that reads a
 * centred square region, bindView places it in the layout, and the activity lifecycle callbacks
 * are forwarded to it. Decoded text arrives in onResult, or from an in-app album pick in
 * onActivityResult. It goes to dealH5 when the screen was opened with from_type 1; otherwise
 * dealQrCode picks a server lookup, another screen or a web page by prefix and substring. Before a
 * server lookup or a follow-up dialog, continuous scanning is paused; afterwards the page either
 * finishes through close or scanning resumes from a dialog or a failure path. A light sensor
 * registered between onResume and onStop shows the flash button in low light, and mHandler,
 * cleared in onDestroy, queues the continuous-scan dialog.
 */
package com.cylavik.im.main.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.gallery.ui.ImageGridActivity;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.entity.ScanIconBean;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.StatusBarUtil;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.WebViewActivityController;
import com.cylavik.im.main.utils.crcode.IUnSupportQrCodeCallBack;
import com.cylavik.im.main.utils.crcode.QRUtil;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.QrCodeBean;
import com.cylavik.im.model.remote.bean.QrEmplInfo;
import com.cylavik.im.statistics.annotation.StatisticsClick;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

/*
 * 扫码页
 */
public class ScanActivity extends AppCompatActivity implements OnResultCallback, OnLightVisibleCallBack, SensorEventListener {

    /**
     * Tag used for every xlog line written by this activity.
     */
    private final static String TAG = "ScanActivity";
    /**
     * Built in initScan during onCreate. The lifecycle methods, the flash toggle and the sensor
     * callback dereference it, so initScan must run before any of them.
     */
    private RemoteView mRemoteView;
    /**
     * Container from R.id.rim; bindView adds the RemoteView to it at full size.
     */
    private FrameLayout mBindView;
    // Customize the scanning frame,here is the system default frame.
    // 自定义扫描框，这里是系统默认框
    final int SCAN_FRAME_SIZE = 270;
    // Set the scanning area, and choose one of the two. Set to null for full screen scanning.
    // 设置扫描区域，二选一即可，设置null为全屏识别
    private Rect mFrame;
    /**
     * Kept as a field but only read inside initScan, where it produces mRemoteView.
     */
    private RemoteView.Builder mBuilder;

    /**
     * Light sensor readings are in lux. A reading below 40 shows the flash button and anything at
     * or above it hides the button, for example 25 shows it and 120 hides it.
     */
    private final static float LOW_LIGHT_VALUE = 40;
    /**
     * Null doubles as the "not registered" flag. registerLightSensor returns early while it is
     * set, and unRegisterLightSensor clears it, so repeated onResume calls never register twice.
     */
    private SensorManager mSensorManager;
    // 底部灯按钮值
    LinearLayout mFlashBtn;
    // 底部灯图标
    ImageView mFlashIv;
    // 按下与正常状态的图片值
    private int[] img = {R.drawable.flashlight_press, R.drawable.flashlight_normal};
    // 本地相册请求
    private static final int REQUEST_CODE_GALARRY = 102;

    // 本地相册选图请求码
    public static final int REQUEST_CODE_PHOTO = 0x1113;
    // 来自本地相册的执行结果
    public static final int RESULT_CODE_FROM_GALLERY = 301;
    /**
     * Set by dealH5Logic when a bottom icon asks to close both the scanner and the current web
     * page, so the activity that started this screen can react to it.
     */
    public static final int RESULT_CODE_FINISH_WEB_ACTIVITY = 222;
    // 消息标志：连续扫码关闭
    private final static int TYPE_CLOSE = 1;

    //二维码扫描来源
    private int mFromType;
    /**
     * Text for the continuous-scan dialog. It is read only for from_type 1, and an empty value
     * falls back to a default string resource.
     */
    private String mConMsg;
    /**
     * When this equals 1, dealH5 keeps the scanner open after a result instead of returning
     * RESULT_CODE_FROM_GALLERY and finishing.
     */
    private int mConCode;
    /**
     * When this equals 1, dealH5 posts a different event id and also sends the
     * ACTION_DEAL_APPROVAL_H5 local broadcast.
     */
    private int mH5Handle;
    /**
     * Configured bottom buttons. loadBottomIcon fills at most three slots, so entries after index
     * 2 are not shown.
     */
    private ArrayList<ScanIconBean> mIconList;
    public static final String SCAN_RESULT = "scanResult";
    /**
     * Extras keys read in onCreate, and only when from_type is 1.
     */
    public static final String KEY_MSG = "msg";
    public static final String KEY_CONTINUOUS_SCAN = "continuous_scan";
    public static final String KEY_H5HANDLE = "h5_handle";
    public static final String KEY_ICON_LIST = "key_icon_list";

    /**
     * Made visible by the onError callbacks passed to QRUtil.handleScanResult, and null-checked at
     * each of those uses.
     */
    protected LinearLayout mLayer;

    /**
     * Title-bar views looked up in initView; showTitleBar fills them and makes the bar visible.
     */
    protected Toolbar mTitleBar;
    protected TextView mTitleText;
    protected LinearLayout mBtnLeft;
    protected LinearLayout mBtnRight;
    protected TextView mTvLeft;
    protected TextView mTvRight;
    protected ImageView mRightImg;
    protected View mSystemBar;
    /**
     * Message id handled by mHandler. Handling it shows the continuous-scan dialog, and scanning
     * only resumes when that dialog's OK is pressed.
     */
    private static final int MSG_RESUME_SCAN = 32902;
    private static final int TIME_RESUME_SCAN_DELAY = 3000;

    /**
     * Local broadcast action sent by sendApprovalAction, with the scanned text stored under
     * EXTRA_APPROVAL_QR.
     */
    public static final String ACTION_DEAL_APPROVAL_H5 = "action_deal_approval_h5";
    public static final String EXTRA_APPROVAL_QR = "extra_approval_qr";

    /**
     * Display size in pixels, filled in initScan and used to centre the scan frame.
     */
    int mScreenWidth = 0;
    int mScreenHeight = 0;

    /*
     * 功能：扫码页初始化
     */
    @Override
    @StatisticsClick(eventId = "CLICK_SCAN_QRCODE")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters. Extras must be read before initView, because loadBottomIcon reads
        // mIconList. initScan must build mRemoteView before mRemoteView.onCreate and bindView use
        // it.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkStatusBar(false, this);
        setContentView(R.layout.activity_scan_layout);

        //从其它页面进入扫码页
        if (getIntent() != null) {
            //根据不同Type，判断执行扫码操作
            mFromType = getIntent().getIntExtra("from_type", 0);
            // Only from_type 1 reads the extras bundle. Any other type leaves mConMsg null, the
            // flags 0 and mIconList null, and scan results then go through dealQrCode.
            if (mFromType == 1) {
                Bundle bundle = getIntent().getExtras();
                if(bundle != null) {
                    mConMsg = bundle.getString(KEY_MSG, "");
                    mConCode = bundle.getInt(KEY_CONTINUOUS_SCAN, 0);
                    mH5Handle = bundle.getInt(KEY_H5HANDLE, 0);
                    // The extra must be an ArrayList of ScanIconBean. A missing key gives null,
                    // which loadBottomIcon treats as no buttons.
                    mIconList = (ArrayList<ScanIconBean>) bundle.getSerializable(KEY_ICON_LIST);
                    if (null != mIconList && mIconList.size() > 0) {
                        Log.d(TAG, "mIconList size : " + mIconList.size());
                    }
                }
            }
        }
        initView();
        // initView hid the title bar, and this call shows it again. The left and right texts are
        // empty, the left arrow is shown, and the right icon is hidden because its resource is 0.
        showTitleBar("扫一扫", "", "", R.drawable.left_arrow_w, 0);
        initScan();
        mRemoteView.onCreate(savedInstanceState);
        bindView();
        // Asks for the camera permission through RxPermissionUtils. The granted callback below is
        // empty, so a grant starts no further step here.
        applyCamera(savedInstanceState);
        setFlashOperation();

    }

    /**
     * Back goes through close, so a back press during an in-flight callback cannot call finish a
     * second time.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    private void initView() {
        mBindView = findViewById(R.id.rim);
        mFlashBtn = findViewById(R.id.ll_scan_flash);
        mFlashIv = findViewById(R.id.tv_scan_flash_img);
        mTitleBar = findViewById(R.id.fragment_title_bar);
        // Only the title bar is null-checked. The left and right buttons and their children are
        // dereferenced directly, so the layout must contain them.
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.GONE);
            mTitleBar.setPadding(0,0,0,0);
        }
        mBtnLeft = findViewById(R.id.btn_left);
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mBtnRight = findViewById(R.id.btn_right);
        mTvLeft = mBtnLeft.findViewById(R.id.tv_left);
        mTvRight = mBtnRight.findViewById(R.id.tv_right);
        mRightImg = mBtnRight.findViewById(R.id.iv_right);
        mTitleText = findViewById(R.id.tv_fragment_title_text);
        loadBottomIcon();

        // The album entry requests storage or media permission first. The in-app picker opens only
        // after the grant.
        findViewById(R.id.ll_scan_album).setOnClickListener(v -> {
            setPictureScanOperation();
        });
    }

    /**
     * Maps mIconList index i to fixed slot i+1. Each shown slot gets its icon loaded from the
     * bean's URL, its title, and a click that runs dealH5Logic with that bean. With two entries,
     * slots 1 and 2 become visible and slot 3 keeps its layout visibility.
     */
    private void loadBottomIcon() {
        View ll_scan_icon1 = findViewById(R.id.ll_scan_icon1);
        ImageView ivIcon1 = findViewById(R.id.iv_scan_icon1);
        TextView tvIconTxt1 = findViewById(R.id.tv_scan_icon1);

        View ll_scan_icon2 = findViewById(R.id.ll_scan_icon2);
        ImageView ivIcon2 = findViewById(R.id.iv_scan_icon2);
        TextView tvIconTxt2 = findViewById(R.id.tv_scan_icon2);

        View ll_scan_icon3 = findViewById(R.id.ll_scan_icon3);
        ImageView ivIcon3 = findViewById(R.id.iv_scan_icon3);
        TextView tvIconTxt3 = findViewById(R.id.tv_scan_icon3);

        // A null or empty list leaves all three slots as the layout defines them.
        if(mIconList != null && mIconList.size() > 0) {
            for (int i = 0; i < mIconList.size(); i++) {
                if ( i == 0 ) {
                    ll_scan_icon1.setVisibility(View.VISIBLE);
                    // Each bean is held in its own local variable, so each click lambda captures
                    // its own entry and not the loop index.
                    ScanIconBean scanIconBean1 = mIconList.get(i);
                    String btnTitle1 = scanIconBean1.getBtnTitle();
                    ImageManager.loadImageAutoSize(this, scanIconBean1.getIcon_url(), ivIcon1);
                    tvIconTxt1.setText(btnTitle1);
                    ll_scan_icon1.setOnClickListener(v -> {
                        dealH5Logic(scanIconBean1);
                    });
                }
                if ( i == 1 ) {
                    ll_scan_icon2.setVisibility(View.VISIBLE);
                    ScanIconBean scanIconBean2 = mIconList.get(i);
                    String btnTitle2 = scanIconBean2.getBtnTitle();
                    ImageManager.loadImageAutoSize(this, scanIconBean2.getIcon_url(), ivIcon2);
                    tvIconTxt2.setText(btnTitle2);
                    ll_scan_icon2.setOnClickListener(v -> {
                        dealH5Logic(scanIconBean2);
                    });
                }
                if ( i == 2 ) {
                    ll_scan_icon3.setVisibility(View.VISIBLE);
                    ScanIconBean scanIconBean3 = mIconList.get(i);
                    String btnTitle3 = scanIconBean3.getBtnTitle();
                    ImageManager.loadImageAutoSize(this, scanIconBean3.getIcon_url(), ivIcon3);
                    tvIconTxt3.setText(btnTitle3);
                    ll_scan_icon3.setOnClickListener(v -> {
                        dealH5Logic(scanIconBean3);
                    });
                }
            }
        }
    }

    /**
     * Chooses what to close by the bean's flags. If closeQRScanner is 1, the page is opened and
     * the scanner finishes; when closeCurrentWeb is also 1, the result code is set first.
     * Otherwise, closeAllPages 1 finishes the tracked web pages before opening the new one and
     * finishing the scanner. With all flags 0, the page opens and the scanner stays.
     */
    private void dealH5Logic(ScanIconBean scanIconBean) {
        // A null bean does nothing, and the scanner keeps running.
        if (scanIconBean == null) {
            return;
        }
        String pageUrl = scanIconBean.getClick_open_url();
        String title = scanIconBean.getBtnTitle();
        int close_current_web = scanIconBean.getCloseCurrentWeb();
        int close_qr_scanner = scanIconBean.getCloseQRScanner();
        int close_all_pages = scanIconBean.getCloseAllPages();

        if(close_qr_scanner == 1) {
            if(close_current_web == 1) {
                WebviewActivity.startActivity(this, pageUrl,title);
                // setResult must come before finish for the caller to receive
                // RESULT_CODE_FINISH_WEB_ACTIVITY.
                setResult(RESULT_CODE_FINISH_WEB_ACTIVITY);
                finishScanActivity();
            } else {
                WebviewActivity.startActivity(this, pageUrl,title);
                finishScanActivity();
            }
        } else {
            if(close_all_pages == 1) {
                // finishAll runs before the new page is started, and then the scanner also
                // finishes.
                WebViewActivityController.getInstance().finishAll();
                WebviewActivity.startActivity(this, pageUrl,title);
                finishScanActivity();
            } else {
                WebviewActivity.startActivity(this, pageUrl,title);
            }
        }
    }

    /**
     * Builds a square frame of 270dp in pixels, centred on the screen. With density 3 and a
     * 1080x2340 screen, the side is 810, half is 405, and the frame is left 135, right 945, top
     * 765, bottom 1575.
     */
    private void initScan() {
        // 扫描视框尺寸设置为270dp,并居中显示
        float density = getResources().getDisplayMetrics().density;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mFrame = new Rect();
        // The product is cast to int before halving. Density 2.625 gives 708.75, which becomes
        // 708, so the half size is 354.
        mFrame.left = (mScreenWidth / 2) - ((int) (SCAN_FRAME_SIZE * density) / 2);
        mFrame.right = (mScreenWidth / 2) + ((int) (SCAN_FRAME_SIZE * density) / 2);
        mFrame.top = (mScreenHeight / 2) - ((int) (SCAN_FRAME_SIZE * density) / 2);
        mFrame.bottom = (mScreenHeight / 2) + ((int) (SCAN_FRAME_SIZE * density) / 2);
        mBuilder = new RemoteView.Builder();
        // setContext, setBoundingBox and setFormat are chained on the builder before build. The
        // bounding box limits recognition to mFrame.
        mBuilder.setContext(this).setBoundingBox(mFrame).setFormat(8191);
        // Loading RemoteView
        mRemoteView = mBuilder.build();
        // Set the result callback for continuous scan
        mRemoteView.setOnResultCallback(this);
        // Results go to onResult and light-visibility changes go to onVisibleChanged, both
        // implemented by this activity.
        mRemoteView.setOnLightVisibleCallback(this);
    }

    /**
     * MATCH_PARENT makes the scan view fill the rim container. It must run after initScan, because
     * mRemoteView is still null before that.
     */
    private void bindView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBindView.addView(mRemoteView, params);
    }

    /*
     * 功能：分拆申请相机权限流程
     */
    private void applyCamera(Bundle savedInstanceState) {
        // Only the permission request is made here. The scan view was already built, created and
        // bound earlier in onCreate.
        RxPermissionUtils.getInstance().requestPermission(this, new RxPermissionUtils.PermissionCallBack() {
            @Override
            public void onGranted() throws SecurityException {

            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * Only the first result is used. A null or empty array, a null first entry or empty text shows
     * the scan-fail toast and leaves scanning running, because pauseScan is not called on this
     * path.
     */
    @Override
    public void onResult(HmsScan[] obj) {
        // For details about the processing of the continuous scan reporting process, please refer to the displayed processing result.
        //处理连续扫描回调过程的详情，请参考展示处理结果
        if (obj != null && obj.length > 0 && obj[0] != null && !TextUtils.isEmpty(obj[0].getOriginalValue())) {
            // pringLog only walks the result array and does nothing with the entries.
            pringLog(obj);
            dealQrCode(obj[0].getOriginalValue());
        } else {
            ToastUtils.showResId(this,R.string.sso_login_scan_fail);
        }
    }

    //处理识别完毕的二维码内容
    private void dealQrCode(String qrCode) {
        Log.i(TAG, "dealQrCode qrCode is : " + qrCode);

        // from_type 1 sends every code to dealH5, whatever its content. Other types are routed by
        // content: codes starting with http go through the substring checks below, and all other
        // codes go through the non-http chain further down.
        if (mFromType == 1) {
            dealH5(qrCode);
        } else {
            // Any code beginning with http, including https, enters this branch.
            if (qrCode.startsWith("http") || qrCode.startsWith("https")) {
                // This branch returns once the lookup starts, so the checks below are not applied
                // to a code matching it.
                if (qrCode.contains("get-qrcode-info")) {
                    // Pauses continuous scanning so no further onResult deliveries start a second
                    // lookup while this request is in flight.
                    pauseScan();
                    AlertDialog dialog = GGDialog.showLoadingDialog(ScanActivity.this, "");
                    // QRUtil.parseKeyCodeParams turns the scanned URL into the request parameters
                    // for getQrCodeHttp.
                    RemoteDataSourceManager.getInstance().getQrCodeHttp(QRUtil.parseKeyCodeParams(qrCode), new BusinessApiCallback<QrCodeBean>() {
                        @Override
                        public void onSuccess(QrCodeBean getQrResponse) {
                            super.onSuccess(getQrResponse);
                            // If the page is already finishing or destroyed when the reply
                            // arrives, the dialog and bean handling are skipped.
                            if (!isFinishing() && !isDestroyed()) {
                                GGDialog.dismissAlertDialog(dialog);
                                if (getQrResponse != null) {
                                    Log.i(TAG, "getQrCodeInfoHttp  response==" + getQrResponse.toString());
                                    QRUtil.handleQrCodeBean(ScanActivity.this, getQrResponse);
                                }
                                // Closes the page after handling, and also when the response is
                                // null, in which case nothing is shown.
                                close();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            super.onFailure(errorCode, errorMsg);
                            // Pauses again and dismisses the loader. Error 2010004 closes without
                            // a toast. Error -3 gets no toast here, while any other code shows
                            // errorMsg if it is not empty. Every path then closes.
                            pauseScan();
                            GGDialog.dismissAlertDialog(dialog);
                            if (errorCode == 2010004) {
                                close();
                                return;
                            }
                            if (errorCode != -3 && !CommonUtils.getInstance().isEmptyString(errorMsg)) {
                                ToastUtils.showLongText(ScanActivity.this, errorMsg);
                            }
                            close();
                        }
                    });
                    return;
                }

                if (qrCode.contains("/sys/qr/info")) {//扫描员工二维码直接跳转到个人名片页
                    pauseScan();
                    AlertDialog dialog = GGDialog.showLoadingDialog(this, "");
                    // Takes everything after the first "auth=", so ".../sys/qr/info?auth=abc"
                    // gives "abc". If "auth=" is absent, indexOf returns -1 and the substring
                    // starts at index 4.
                    String auth = qrCode.substring((qrCode.indexOf("auth=") + 5), qrCode.length());
                    RemoteDataSourceManager.getInstance().getQrInfo(auth, new BusinessApiCallback<QrEmplInfo>() {
                        @Override
                        public void onSuccess(QrEmplInfo getQrEmplResponse) {
                            super.onSuccess(getQrEmplResponse);
                            if (!isFinishing() && !isDestroyed()) {
                                GGDialog.dismissAlertDialog(dialog);
                                if (getQrEmplResponse != null) {
                                    String userId = getQrEmplResponse.getUserid();
                                    String name = getQrEmplResponse.getEmplName();
                                    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(name)) {
                                        // A user id that PullConfigUtils marks as privileged gets
                                        // a permission toast, and the page closes without opening
                                        // the profile.
                                        if (PullConfigUtils.getInstance().isUserPrivileged(TypeConvert.parseLong(userId))) {
                                            ToastUtils.showShortText(ScanActivity.this, getString(R.string.permission_limit_please_contact_the_operation));
                                            close();
                                            return;
                                        }
                                        Log.i(TAG, "jump v-card  response==" + getQrEmplResponse.toString());
                                        // Opens the profile with the parsed user id and name. The
                                        // close after this block then finishes the scanner.
                                        UserInfoActivity.startActivity(ScanActivity.this, TypeConvert.parseLong(userId), name);
                                    } else {
                                        // A reply missing either the user id or the name shows a
                                        // not-found toast and closes.
                                        ToastUtils.showShortText(ScanActivity.this, "用户不存在");
                                        close();
                                        return;
                                    }
                                }
                                close();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            super.onFailure(errorCode, errorMsg);
                            pauseScan();
                            GGDialog.dismissAlertDialog(dialog);
                            if (errorCode == 2010004) {
                                close();
                                return;
                            }
                            // Here error -3 shows the generic scan-fail string instead of
                            // errorMsg.
                            if (errorCode == -3) {
                                ToastUtils.showResId(ScanActivity.this, R.string.sso_login_scan_fail);
                            } else if (!CommonUtils.getInstance().isEmptyString(errorMsg)) {
                                ToastUtils.showLongText(ScanActivity.this, errorMsg);
                            }
                            close();
                        }
                    });
                    return;
                }

                // Takes the text after the first "code=". If the extracted code is empty, none of
                // the branches in this chain runs, the method ends, and scanning stays active with
                // no message.
                if (qrCode.contains("ggqr=gcf1cbbebe85ddde5z")) {//net sso-login
                    String code = qrCode.substring((qrCode.indexOf("code=") + 5), qrCode.length());
                    if (!TextUtils.isEmpty(code)) {
                        pauseScan();
                        AlertDialog dialog = GGDialog.showLoadingDialog(this, "");
                        String ssoToken = AccountCacheInfo.getSsoToken();
                        RemoteDataSourceManager.getInstance().checkQrCode(ssoToken, code, new BusinessApiCallback<String>() {
                            @Override
                            public void onSuccess(String checkQrCodeResponse) {
                                // On success the loader is dismissed and finish is requested
                                // before SsoLoginActivity is started with the scanned code.
                                GGDialog.dismissAlertDialog(dialog);
                                close();
                                Log.i(TAG, "dealQrCode sso login ");
                                SsoLoginActivity.startSsoLoginActivity(ScanActivity.this, code);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                super.onFailure(errorCode, errorMsg);
                                pauseScan();
                                GGDialog.dismissAlertDialog(dialog);
                                if (errorCode == 2010004) {
                                    close();
                                    return;
                                }
                                if (errorCode == -3) {
                                    ToastUtils.showResId(ScanActivity.this, R.string.sso_login_scan_fail);
                                } else if (!CommonUtils.getInstance().isEmptyString(errorMsg)) {
                                    ToastUtils.showLongText(ScanActivity.this, errorMsg);
                                }
                                close();
                            }
                        });
                        return;
                    }
                } else if (qrCode.contains("ggqr=gcb32fea4486a30faz")) {//net群二维码
                    pauseScan();
                    jumpGroupJoinActivity(qrCode);
                    close();
                    return;
                } else if (!TextUtils.isEmpty(qrCode) && 1 != mFromType && QRUtil.isPhoneOrAccountCode(qrCode)) {
                    handleReportGpsInfo(qrCode);
                    return;
                } else {
                    // QRUtil.handleScanResult handles the remaining http codes. Its onError
                    // callback reveals mLayer, and close runs right after the call returns.
                    if (2 == mFromType) {
                        pauseScan();
                        QRUtil.handleScanResult(this, qrCode, new IUnSupportQrCodeCallBack() {
                            @Override
                            public void onError() {
                                if (mLayer != null) {
                                    mLayer.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onUnsupportedUrl(String url) {
                            }
                        });
                        close();
                    } else {
                        pauseScan();
                        QRUtil.handleScanResult(this, qrCode, new IUnSupportQrCodeCallBack() {
                            @Override
                            public void onError() {
                                if (mLayer != null) {
                                    mLayer.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onUnsupportedUrl(String url) {
                            }
                        });
                        close();
                    }
                }
            } else {
                if (!TextUtils.isEmpty(qrCode) && 1 != mFromType && QRUtil.isPhoneOrAccountCode(qrCode)) {
                    handleReportGpsInfo(qrCode);
                } else if (qrCode.startsWith("guagua://")) {//兼容旧的二维码
                    doScanOldQrCode(qrCode);
                } else if (2 == mFromType) {
                    pauseScan();
                    QRUtil.handleScanResult(this, qrCode, new IUnSupportQrCodeCallBack() {
                        @Override
                        public void onError() {
                            if (mLayer != null) {
                                mLayer.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onUnsupportedUrl(String url) {
                        }
                    });
                    close();
                } else {
                    pauseScan();
                    // Plain text is opened in WebviewActivity with the raw text as the url
                    // argument and the fixed title string, and then the scanner finishes.
                    WebviewActivity.startActivity(this, qrCode, "0xtext", false);
                    close();
                }
            }
        }
    }

    /**
     * Passes the whole scanned URL, with the flag set to true, to GroupJoinActivity.
     */
    private void jumpGroupJoinActivity(String url) {
        GroupJoinActivity.startGroupJoinActivity(this, url, true);
    }

    /**
     * Registered in initScan but takes no action. The flash button's visibility is driven by
     * onSensorChanged instead.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
    }

    /*
     * 功能：扫码页销毁
     */
    @Override
    protected void onDestroy() {
        // Turns the flash off if it is on, lets the RemoteView release itself, then drops every
        // pending mHandler message so a queued continuous-scan dialog is not shown on a destroyed
        // activity. Any exception is printed to stderr and logged through xlog.
        super.onDestroy();
        try {
            //Turn off the flash before exiting the page and disabling the relevant configuration of the activity page.
            //退出页面时，关闭闪光灯，禁用activity页面的相关配置。
            if (mRemoteView.getLightStatus()) {
                mRemoteView.switchLight();
            }
            // Call the lifecycle management method of the remoteView implementation activity.
            // RemoteView 业务接入activity在生命周期内的管理方法
            mRemoteView.onDestroy();
            // Passing null removes all callbacks and messages, not only MSG_RESUME_SCAN.
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            /*
            The remoteView implements the life cycle management method in the activity.
            RemoteView在activity的生命周期中会调用的方法。
            */
            mRemoteView.onStart();
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sensor is registered before the view resumes and unregistered in onStop. Because of
        // the null flag, a resume that follows only a pause does not register a second time.
        registerLightSensor();
        try {
            /*
              The remoteView implements the life cycle management method in the activity.
              RemoteView在activity的生命周期中会调用的方法。
            */
            mRemoteView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*
          The remoteView implements the life cycle management method in the activity.
          RemoteView在activity的生命周期中会调用的方法。
        */
        mRemoteView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        /*
          The remoteView implements the life cycle management method in the activity.
          RemoteView在activity的生命周期中会调用的方法。
        */
        mRemoteView.onStop();
        // The sensor is released after the view stops. registerLightSensor fetches a new manager
        // on the next resume.
        unRegisterLightSensor();
    }

    /*
     * 功能：切换顶部的标题、按钮
     */
    protected void showTitleBar(String title, String left, String right, @DrawableRes int leftIconRes, @DrawableRes int rightIconRes) {
        // Runs only when the title text view exists. A null title keeps the current text, and a
        // resource id of 0 hides the matching icon instead of setting it.
        if (mTitleText != null) {
            if (title != null) {
                mTitleText.setText(title);
            }
            mTitleBar.setVisibility(View.VISIBLE);
            mTvLeft.setText(left);
            mTvRight.setText(right);
            if (leftIconRes != 0) {
                mBtnLeft.findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
                ((ImageView) mBtnLeft.findViewById(R.id.iv_left)).setImageResource(leftIconRes);
            } else {
                mBtnLeft.findViewById(R.id.iv_left).setVisibility(View.GONE);
            }
            if (rightIconRes != 0) {
                mBtnRight.findViewById(R.id.iv_right).setVisibility(View.VISIBLE);
                ((ImageView) mBtnRight.findViewById(R.id.iv_right)).setImageResource(rightIconRes);
            } else {
                mBtnRight.findViewById(R.id.iv_right).setVisibility(View.GONE);
            }
        }
        // Shown only when a system bar view is present.
        if (mSystemBar != null) {
            mSystemBar.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 功能：打开系统相册选图
     */
    private void startImagePick() {
        // Opens the system picker for images with REQUEST_CODE_PHOTO, so its reply goes through
        // the same onActivityResult check.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    /*
     * 功能：打开应用内相册选图扫码
     */
    private void startImagePickSelf() {
        // The in-app grid picker is told "type_QR". onActivityResult expects resultCode 102 and
        // the decoded text in the "result" extra.
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("IMAGEPICKERTYPE", "type_QR");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    private void unRegisterLightSensor() {
        // Does nothing when not registered, so calling it twice is harmless.
        if (mSensorManager == null) {
            return;
        }
        mSensorManager.unregisterListener(this);
        mSensorManager = null;
    }

    private void registerLightSensor() {
        if (mSensorManager != null) {
            return;
        }
        // Uses the application context to look up the sensor service.
        mSensorManager = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // On a device without a light sensor, the manager stays set but nothing is registered, so
        // the flash button keeps its layout visibility until the next stop and resume.
        if (lightSensor != null) {
            mSensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return;
        }
        // While the flash is on, readings are ignored, so the button stays visible and the user
        // can turn the flash off even in bright light.
        if (mRemoteView.getLightStatus()) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            float value = event.values[0];
            if (value < LOW_LIGHT_VALUE) {
                mFlashBtn.setVisibility(View.VISIBLE);
            } else {
                mFlashBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /*
     * 功能：【申请相册】本地相册扫码页申请相册
     */
    private void setPictureScanOperation() {
        // From Android 13, the media image and video permissions are requested; below that, the
        // external storage permissions are requested. Either grant opens the in-app picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            RxPermissionUtils.getInstance().requestPermissions(this, () -> {
                // 激活相册操作
                startImagePickSelf();
            }, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            RxPermissionUtils.getInstance().requestPermissions(this, () -> {
                // 激活相册操作
                startImagePickSelf();
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * The light status is read before toggling. Turning the flash off shows img[1], and turning it
     * on shows img[0].
     */
    private void setFlashOperation() {
        mFlashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRemoteView.getLightStatus()) {
                    mRemoteView.switchLight();
                    mFlashIv.setImageResource(img[1]);
                } else {
                    mRemoteView.switchLight();
                    mFlashIv.setImageResource(img[0]);
                }
            }
        });
    }

    // 遍历扫描结果，目前不做任何处理
    private void pringLog(HmsScan[] scanResults) {
        if (scanResults != null && scanResults.length > 0) {
            for (HmsScan result : scanResults) {
            }
        }
    }

    /**
     * The guard lets overlapping callbacks and dialogs call close freely, and finish runs at most
     * once per instance.
     */
    private void close() {
        if (!this.isFinishing() && !this.isDestroyed()) {
            finish();
        }
    }

    /*
     * 功能：完成扫码
     */
    private void finishScanActivity() {
        // Used by dealH5Logic after it opens a web page.
        if (!this.isFinishing() || !this.isDestroyed()) {
            finish();
        }
    }

    /*
     * 功能：本地相册选图扫码结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the in-app picker reply with resultCode 102 on REQUEST_CODE_PHOTO is handled. A
        // missing intent or extras returns silently.
        if (resultCode == 102 && requestCode == REQUEST_CODE_PHOTO) {
            if(data == null){
                return ;
            }
            Bundle bundle =  data.getExtras();
            if(bundle == null){
                return ;
            }
            final String qrCode = bundle.getString("result");
            if (TextUtils.isEmpty(qrCode)) {
                ToastUtils.showResId(this,R.string.qrcode_no_found);
                return;
            }
            //返回Error说明没识别到扫描码
            if (qrCode.contains("error")) {
                ToastUtils.showResId(this,R.string.qrcode_no_found);
                return;
            }

            // Codes carrying the marker that dealQrCode routes to SSO login are refused from the
            // album. They only produce a log line, and the page stays open.
            if (qrCode.contains("ggqr=gcf1cbbebe85ddde5z")) {//net sso-login
                Log.e(TAG, "cannot access sso from album -->");
                return;
            }

            // Same split as in dealQrCode: from_type 1 goes to dealH5 and everything else to the
            // content router.
            if (mFromType == 1) {
                dealH5(qrCode);
            } else {
                dealQrCode(qrCode);
            }
        }
    }

    /*
     * 兼容旧的guagua://二维码
     */
    private boolean doScanOldQrCode(String qrCode) {
        // Returns true when it started an SSO check, a GPS report or a getqrcodeinfo lookup, and
        // false otherwise, even if it opened a page. The scheme comes from QRUtil.getGuaguaScheme.
        String qrScheme = QRUtil.getGuaguaScheme(qrCode);
        if (!TextUtils.isEmpty(qrScheme) && qrScheme.equals("ssologin")) {
            pauseScan();
            AlertDialog dialog = GGDialog.showLoadingDialog(this, "");
            String code = qrCode.replace("guagua://ssologin/code=", "");
            String ssoToken = AccountCacheInfo.getSsoToken();
            RemoteDataSourceManager.getInstance().checkQrCode(ssoToken, code, new BusinessApiCallback<String>() {
                @Override
                public void onSuccess(String checkQrCodeResponse) {
                    // Here the SSO screen starts before close. The http SSO branch in dealQrCode
                    // closes first.
                    GGDialog.dismissAlertDialog(dialog);
                    SsoLoginActivity.startSsoLoginActivity(ScanActivity.this, code);
                    close();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);
                    pauseScan();
                    GGDialog.dismissAlertDialog(dialog);
                    if (errorCode == 2010004) {
                        close();
                        return;
                    }
                    if (errorCode == -3) {
                        ToastUtils.showResId(ScanActivity.this, R.string.sso_login_scan_fail);
                    } else if (!CommonUtils.getInstance().isEmptyString(errorMsg)) {
                        ToastUtils.showLongText(ScanActivity.this, errorMsg);
                    }
                    close();
                }
            });
            return true;
        }
        // Phone or account codes are checked again here, for legacy codes with a scheme other than
        // ssologin.
        if (!TextUtils.isEmpty(qrCode) && 1 != mFromType && QRUtil.isPhoneOrAccountCode(qrCode)) {
            handleReportGpsInfo(qrCode);
            return true;
        }
        // The getqrcodeinfo scheme uses QRUtil.parseQueryParams and the getQrCodeInfo request,
        // which differ from the http get-qrcode-info path.
        if (!TextUtils.isEmpty(qrCode) && "getqrcodeinfo".equals(qrScheme)) {
            pauseScan();
            AlertDialog dialog = GGDialog.showLoadingDialog(this, "");
            RemoteDataSourceManager.getInstance().getQrCodeInfo(QRUtil.parseQueryParams(qrCode), new BusinessApiCallback<QrCodeBean>() {
                @Override
                public void onSuccess(QrCodeBean getQrResponse) {
                    if (!isFinishing() && !isDestroyed()) {
                        GGDialog.dismissAlertDialog(dialog);
                        if (getQrResponse != null) {
                            Log.i(TAG, "getQrCodeInfo  response==" + getQrResponse.toString());
                            QRUtil.handleQrCodeBean(ScanActivity.this, getQrResponse);
                        }
                        close();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    pauseScan();
                    GGDialog.dismissAlertDialog(dialog);
                    if (errorCode == 2010004) {
                        close();
                        return;
                    }
                    if (errorCode == -3) {
                        ToastUtils.showResId(ScanActivity.this, R.string.sso_login_scan_fail);
                    } else if (!CommonUtils.getInstance().isEmptyString(errorMsg)) {
                        ToastUtils.showLongText(ScanActivity.this, errorMsg);
                    }
                    close();
                }
            });
            return true;
        }

        // from_type 2 goes to QRUtil.handleScanResult. Otherwise only an empty scheme opens the
        // text page. A non-empty scheme that matched nothing above does nothing, and scanning
        // keeps running because it was never paused.
        if (2 == mFromType) {
            pauseScan();
            QRUtil.handleScanResult(this, qrCode, new IUnSupportQrCodeCallBack() {
                @Override
                public void onError() {
                    if (mLayer != null) {
                        mLayer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onUnsupportedUrl(String url) {
                }
            });
            close();
        } else if (TextUtils.isEmpty(qrScheme)) {
            pauseScan();
            WebviewActivity.startActivity(this, qrCode, "0xtext", false);
            close();
        }
        return false;
    }

    /*
     * 功能：上报GPS信息
     */
    private void handleReportGpsInfo(String form) {
        // Pauses scanning, shows a loader and reports the scanned text as form. The fixed strings
        // are passed as they are, along with the account uin, an expiry of the current seconds
        // plus 6000 (100*60), and a random int from 10 to 100009. With a current time of 1000 s,
        // the expiry sent is "7000".
        pauseScan();
        AlertDialog dialog = GGDialog.showLoadingDialog(this, "");
        RemoteDataSourceManager.getInstance().reportGpsInfo("inventory", form, "30",
                String.valueOf(AccountCacheInfo.getUin()),
                String.valueOf((System.currentTimeMillis() / 1000) + 100 * 60), String.valueOf((int) (Math.random() * 100000 + 10)), new BusinessApiCallback<Object>() {

                    @Override
                    public void onSuccess(Object pullConfigurationResponse) {
                        Log.i(TAG, "handleReportGpsInfo  response==" + pullConfigurationResponse);
                        // Success shows the upload-success dialog only while the activity is
                        // alive. That dialog's OK closes the page.
                        if (!isFinishing() && !isDestroyed()) {
                            GGDialog.dismissAlertDialog(dialog);
                            showGpsAlertDialog(true);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        Log.i(TAG, "handleReportGpsInfo  errorCode==" + errorCode + ";errorMsg==" + errorMsg);
                        if (!isFinishing() && !isDestroyed()) {
                            GGDialog.dismissAlertDialog(dialog);
                            // Error 3 resumes scanning and passes the code to
                            // QRUtil.handleScanResult with no callback. Any other error shows the
                            // failure dialog, whose OK resumes scanning.
                            if (errorCode == 3) {
                                continueScan();
                                QRUtil.handleScanResult(ScanActivity.this, form, null);
                            } else {
                                showGpsAlertDialog(false);
                            }
                        }
                    }
                });
    }

    /*
     * 功能：上传定位页面提示
     */
    private void showGpsAlertDialog(boolean isSuccess) {
        // The success and failure dialogs share the same OK text and colour and differ only in
        // content text and OK action.
        CustomAlertDialog dialog = new CustomAlertDialog(this, CustomAlertDialog.Style.ONE_BUTTON);
        // setCancelable(false) means the user must press OK. Success then closes the page, and
        // failure resumes scanning.
        dialog.setCancelable(false);
        if (isSuccess) {
            dialog.setContentText(getString(R.string.scan_gps_upload_success));
            dialog.setOkText(getString(R.string.i_known));
            dialog.setOkTextColor("#2ED0BF");
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        } else {
            dialog.setContentText(getString(R.string.scan_gps_upload_fail));
            dialog.setOkText(getString(R.string.i_known));
            dialog.setOkTextColor("#2ED0BF");
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    continueScan();
                }
            });
        }
        dialog.show();

    }

    /**
     * Undoes pauseScan. Both helpers do nothing when the scan view was never built.
     */
    private void continueScan() {
        if (mRemoteView == null) {
            return;
        }
        mRemoteView.resumeContinuouslyScan();
    }

    private void pauseScan() {
        if (mRemoteView == null) {
            return;
        }
        mRemoteView.pauseContinuouslyScan();
    }

    /**
     * Runs on the main looper, so the dialog is created on the UI thread. onDestroy clears its
     * queue.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RESUME_SCAN) {
                showContinousScanDialog(mConMsg);
            }
        }
    };


    /**
     * Not cancelable. Only OK dismisses it, and OK resumes continuous scanning. An empty message
     * falls back to the default success string.
     */
    private void showContinousScanDialog(String msg) {
        CustomAlertDialog dialog = new CustomAlertDialog(this, CustomAlertDialog.Style.ONE_BUTTON);
        dialog.setCancelable(false);
        dialog.setContentText(TextUtils.isEmpty(msg) ? getString(R.string.scan_continous_success) : msg);
        dialog.setOkText(getString(R.string.i_known));
        dialog.setOkTextColor("#2ED0BF");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueScan();
            }
        });

        dialog.show();
    }

    /**
     * 功能：处理H5发过来的信息、进行相关操作
     */
    private void dealH5(String qrCode) {
        // Posts the scanned text as a local event. mH5Handle 1 uses one event id and also sends
        // the approval broadcast; otherwise another id is used.
        if (mH5Handle == 1) {
            LocalEventManager.getInstance().postEvent(268435540, qrCode);
            sendApprovalAction(qrCode);
        } else {
            LocalEventManager.getInstance().postEvent(268435537, qrCode);
        }
        // In continuous mode, scanning is paused and any queued dialog message is dropped, so at
        // most one is pending. A code that QRUtil.isQrCodeUrl accepts closes the page. Any other
        // code queues the dialog, and scanning resumes from its OK.
        if (mConCode == 1) {
            pauseScan();
            if (mHandler.hasMessages(MSG_RESUME_SCAN)) {
                mHandler.removeMessages(MSG_RESUME_SCAN);
            }
            if (QRUtil.isQrCodeUrl(qrCode)) {
                close();
                return;
            }
            // Sent without delay, so the dialog appears on the next turn of the main loop.
            mHandler.sendEmptyMessage(MSG_RESUME_SCAN);
        } else {
            // Outside continuous mode, this result code is returned for camera scans as well as
            // album picks, and the page finishes.
            setResult(RESULT_CODE_FROM_GALLERY);
            close();
        }
    }

    private void sendApprovalAction(String qrCode) {
        Intent action = new Intent();
        action.setAction(ACTION_DEAL_APPROVAL_H5);
        action.putExtra(EXTRA_APPROVAL_QR, qrCode);
        // The broadcast is sent through LocalBroadcastManager, so it reaches only receivers
        // registered with LocalBroadcastManager in this app process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(action);
    }
}
