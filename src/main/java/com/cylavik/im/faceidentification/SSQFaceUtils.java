/*
 * Runs one face-verification round: checks the name, picks the server base URL, resets the
 * defaults and requests a sign from the server. The network callback posts a Message to a
 * main-looper Handler, which hides the progress dialog and either toasts the error or starts the
 * face SDK in MIDDLE mode. After the SDK logs in and finishes, the result is uploaded with the
 * stored order number and reported to the listener. openFaceSdk must run first, because it sets
 * the context, listener and request data that every later step reads.
 */
package com.cylavik.im.faceidentification;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.cylavik.im.faceidentification.bean.ResponseDetail;
import com.cylavik.im.faceidentification.http.HttpServiceManager;
import com.cylavik.im.httplib.callback.RemoteApiCallback;
import com.tencent.bugly.webank.crashreport.inner.InnerAPI;
import com.webank.faceaction.tools.IdentifyCardValidate;
import com.webank.faceaction.tools.WbCloudFaceVerifySdk;
import com.webank.faceaction.ui.FaceVerifyStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 人脸识别
 */
public final class SSQFaceUtils {

    private static final String TAG = "SSQFaceUtils";

    /**
     * Compared against the resultCode passed to onActivityResult.
     */
    private final static int SETTING_ACTIVITY = 2;
    /**
     * what and arg1 tags that sendSignSuccess and sendSignError put on the Messages the handler
     * reads.
     */
    private final static int WHAT_SIGN = 1;
    private final static int ARG1_SUCCESS = 1;
    private final static int ARG1_FAILED = 2;

    /**
     * Bundle keys shared between the sendSign methods and the handler.
     */
    private static final String DATA_SIGN = "data_sign";
    private static final String DATA_MODE = "data_mode";
    private static final String DATA_MODE_MID = "data_mode_mid";
    private static final String DATA_MODE_EASY = "data_mode_easy";
    private static final String DATA_MSG = "data_msg";
    private static final String DATA_CODE = "data_code";

    /**
     * ERROR_DATA marks a null server response; ERROR_LOCAL is reported when the face SDK login
     * fails.
     */
    private static final int ERROR_DATA = -100;
    private static final int ERROR_LOCAL = -101;

    private Context mContext;
    private String mCompareType;
    private String mSrcPhotoString;
    private String mSrcPhotoType;
    private String mColor;
    private boolean mIsShowSuccess;
    private boolean mIsShowFail;
    private boolean mIsRecordVideo;
    /**
     * Set from each sign response in openCloudFaceService and sent back in uploadWebForVerify, so
     * an upload always carries the most recent order.
     */
    private String mOrderNo;
    private ProgressDialog mProgressDlg;

    //接口平台传来的数据
    private Object mJSONObject;
    private FaceServiceSdkListener mListener;
    //申请人姓名
    private String mName;
    //业务标识符
    private String mBusinessType = "";

    /**
     * Bound to the main looper so network callbacks, whatever their thread, reach UI code (dialog,
     * toasts, SDK start) on the main thread. The dialog shown in execute is dismissed first in
     * every case.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            hideLoading();
            if (msg.what == WHAT_SIGN) {
                if (msg.arg1 == ARG1_SUCCESS) {
                    ResponseDetail responseDetail = (ResponseDetail) msg.getData().getSerializable(DATA_SIGN);
                    String mode = msg.getData().getString(DATA_MODE);
                    // The mode comes from the bundle written by sendSignSuccess. Any value other
                    // than DATA_MODE_MID opens nothing.
                    if (mode.equals(DATA_MODE_MID)) {
                        openCloudFaceService(FaceVerifyStatus.Mode.MIDDLE, responseDetail);
                    }
                } else {
                    int code = msg.getData().getInt(DATA_CODE);
                    String error = msg.getData().getString(DATA_MSG);
                    Toast.makeText(mContext, "AppHandler请求失败:[" + code + "]," + error, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * 请求从服务器获取sign
     *
     * @param mode
     */
    private void execute(final String mode) {
        if (null != mProgressDlg) {
            mProgressDlg.show();
        }
        // mJSONObject must be non-null here, since its toString() is sent as the request body.
        HttpServiceManager.getInstance().getLiveDetectSignByBestSign(mBusinessType, mJSONObject.toString(), new RemoteApiCallback<ResponseDetail>() {
            @Override
            public void onFailure(int code, String info, boolean status) {

            }

            @Override
            public void onFailure(int code, String info) {
                if (null != mListener) {
                    // The listener gets the server's code, while the toast path below receives -1
                    // instead.
                    mListener.faceServiceSdkTimeLimit(code, info);
                }
                requestError(-1, info);
            }

            @Override
            public void onSuccess(ResponseDetail responseDetail) {
                // A null body is reported as ERROR_DATA both to the listener and through the
                // handler toast.
                if (responseDetail != null) {
                    processBody(mode, responseDetail);
                } else {
                    if (null != mListener) {
                        mListener.faceServiceSdkTimeLimit(ERROR_DATA, "get response is null");
                    }
                    requestError(ERROR_DATA, "get response is null");
                }
            }
        });
    }

    /**
     * Copies the file in 1 KB chunks; a 2500-byte file is read as 1024, 1024 and 452 bytes. A
     * missing file yields an empty array, while read errors propagate to the caller.
     */
    private static byte[] fileToByte(String filePath) throws Exception {
        byte[] data = new byte[0];
        File file = new File(filePath);
        if (file.exists()) {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream(2048);
            byte[] cache = new byte[1024];
            int nRead = 0;
            while ((nRead = in.read(cache)) != -1) {
                out.write(cache, 0, nRead);
                out.flush();
            }
            out.close();
            in.close();
            data = out.toByteArray();
        }
        return data;
    }

    private void hideLoading() {
        if (null != mProgressDlg) {
            mProgressDlg.dismiss();
        }
    }

    /**
     * Runs on every openFaceSdk call, so settings applied by onActivityResult last only until the
     * next call.
     */
    private void init() {
        // 默认配置
        mColor = "black";
        mIsShowSuccess = true;
        mIsShowFail = true;
        mIsRecordVideo = true;
        mCompareType = "idCard";
        mSrcPhotoString = null;
        mSrcPhotoType = null;
        initProgress();
    }

    private void initProgress() {
        // The previous dialog is dismissed before being replaced so it does not stay on screen
        // orphaned.
        if (mProgressDlg != null){
            mProgressDlg.dismiss();
        }
        mProgressDlg = new ProgressDialog(mContext);
        mProgressDlg.setMessage(mContext.getString(R.string.loading));
        mProgressDlg.setIndeterminate(true);
        mProgressDlg.setCanceledOnTouchOutside(false);
        mProgressDlg.setCancelable(true);
        mProgressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The last setCancelable call wins, so the back key cannot dismiss the dialog.
        mProgressDlg.setCancelable(false);
    }

    /**
     * 打开刷脸界面
     *
     * @param mode
     * @param responseDetail
     */
    private void openCloudFaceService(FaceVerifyStatus.Mode mode, ResponseDetail responseDetail) {
        if (responseDetail == null) {
            Toast.makeText(mContext, R.string.error_work, Toast.LENGTH_SHORT).show();
            return;
        }
        String sign = responseDetail.getFaceAuthSign();
        String userId = responseDetail.getWebankUserId();
        String nonce = responseDetail.getRandomStr();
        String appId = responseDetail.getAppId();
        String keyLicence = responseDetail.getLicense();
        mOrderNo = responseDetail.getOrderNo();
        String num = responseDetail.getIdNo();
        // An empty ID number stops here with only a toast; the listener is not called.
        if (TextUtils.isEmpty(num)) {
            Toast.makeText(InnerAPI.context, R.string.empty_cardId, Toast.LENGTH_SHORT).show();
            return;
        }
        // The validator's return value is treated as valid only when it equals the number itself.
        // Any other string aborts with a toast.
        if (mCompareType.equals("idCard")) {
            IdentifyCardValidate validate = new IdentifyCardValidate();
            String validateString = validate.validate_effective(num);
            if (!validateString.equals(num)) {
                Toast.makeText(InnerAPI.context, R.string.error_cardId, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Bundle bundle = new Bundle();
        WbCloudFaceVerifySdk.InputData inputDataInfo = new WbCloudFaceVerifySdk.InputData(
                mName,   // 姓名
                "01",    // 身份证类型
                num, // 身份证号
                mOrderNo, // 订单号
                "ip=xxx.xxx.xxx.xxx",
                "lgt=xxx,xxx;lat=xxx.xxx", // lat为纬度，lgt为经度
                appId, // appId
                "1.0.0", // sdk版本号
                nonce, // nonce
                userId, // userId
                sign, // sign
                false, //isNeedResUpload
                mode,
                keyLicence
        );

        Log.i("FaceVerifyDebug", "orderNo= " + mOrderNo + " mNonce=" + nonce + " mUserId = " + userId);
        // Keys read by the SDK from this bundle. The source-photo values stay null unless
        // resetConfig filled them.
        bundle.putSerializable("inputData", inputDataInfo);
        bundle.putBoolean("showSuccessPage", mIsShowSuccess);
        bundle.putBoolean("showFailPage", mIsShowFail);
        bundle.putString("colorMode", mColor);
        bundle.putBoolean("recordVideo", mIsRecordVideo);
        // 验证视频是否可用
        bundle.putBoolean("videoCheck", false);
        bundle.putString("compareType", mCompareType);
        bundle.putString("sourcePhotoType", mSrcPhotoType);
        bundle.putString("sourcePhotoStr", mSrcPhotoString);
        WbCloudFaceVerifySdk.getInstance().init(mContext, bundle, new WbCloudFaceVerifySdk.FaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {//登录成功
                // The verification screen starts only after a successful SDK login.
                WbCloudFaceVerifySdk.getInstance().startActivityForSecurity(new WbCloudFaceVerifySdk.FaceVerifyResultForSecureListener() {
                    @Override
                    public void onFinish(int code, boolean isVideoComplete, String desc, String sign, String liveRate, Bundle data) {
                        if (data != null) {
                            data.getString("liveRate");
                            data.getString("userImg");
                            data.getString("similiraty");
                        }
                        // The result is uploaded for every outcome before the listener hears of
                        // it.
                        uploadWebForVerify(code, sign);
                        if (code == 0) {
                            // The toast is shown only when the SDK's own success page is turned
                            // off, so the user sees exactly one confirmation.
                            if (!mIsShowSuccess) {
                                Toast.makeText(mContext, R.string.success_finish, Toast.LENGTH_SHORT).show();
                            }
                            if (null != mListener) {
                                mListener.faceServiceSdkresult(code, mContext.getString(R.string.resultSuccess));
                            }
                        } else {
                            Log.d(TAG, "刷脸失败！errorCode=" + code + " ;faceCode=" + desc + "; faceMsg=" + sign + "; Sign=" + liveRate);
                            // This branch only logs, choosing its message by whether desc is
                            // "66660004". Success or failure handling below is unaffected.
                            if (code == 10000) {
                                if (desc.equals("66660004")) {
                                    Log.d(TAG, "但是后台可以拉取到用户刷脸照片!");
                                } else {
                                    Log.d(TAG, "后台不可以拉取到用户刷脸图片！");
                                }
                            } else {
                                Log.d(TAG, "前端失败！");
                            }

                            // As with success, the toast appears only when the SDK's failure page
                            // is off.
                            if (!mIsShowFail) {
                                Toast.makeText(mContext, "刷脸失败：errorCode=" + code + " ;faceCode= " + desc + " ;faceMsg=" + sign, Toast.LENGTH_LONG).show();
                            }
                            if (null != mListener) {
                                mListener.faceServiceSdkresult(code, mContext.getString(R.string.resultFail));
                            }

                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
                Log.i(TAG, "onLoginFailed!");
                hideLoading();
                // "-20000" gets its own toast wording. Every login failure reaches the listener as
                // ERROR_LOCAL with the SDK message.
                if (errorCode.equals("-20000")) {
                    Toast.makeText(mContext, "传入参数有误！" + errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "登录刷脸sdk失败！errorCode= " + errorCode + " ;errorMsg=" + errorMsg, Toast.LENGTH_SHORT).show();
                }
                if (null != mListener) {
                    mListener.faceServiceSdkresult(ERROR_LOCAL, errorMsg);
                }
            }
        });
    }

    private void processBody(String mode, ResponseDetail responseDetail) {
        // Posts the response to the handler on success; a null goes the error route with
        // ERROR_DATA.
        if (responseDetail != null) {
            sendSignSuccess(mode, responseDetail);
        } else {
            sendSignError(ERROR_DATA, "sign is null.");
        }
    }

    private void requestError(int errorCode, String errorMsg) {
        sendSignError(errorCode, errorMsg);
    }

    private void resetConfig() {
        // Only compareType "sourceImage" with photo type "1" or "2" loads a photo; both types read
        // and Base64-encode the same file. If reading fails, mSrcPhotoString keeps its old value.
        if (mCompareType.equals("sourceImage")) {
            if (mSrcPhotoType.equals("1")) {
                try {
                    byte src[] = fileToByte(mContext.getString(R.string.reminder_mes));
                    mSrcPhotoString = Base64.encodeToString(src, Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "lineScrPhoto mSrcPhotoString=" + mSrcPhotoString);
            } else if (mSrcPhotoType.equals("2")) {
                try {
                    byte src[] = fileToByte(mContext.getString(R.string.reminder_mes));
                    mSrcPhotoString = Base64.encodeToString(src, Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "clearScrPhoto mSrcPhotoString=" + mSrcPhotoString);
            }
        }
    }

    private void sendSignError(int code, String msg) {
        // The handler branches on what and arg1, and reads the code and message from the bundle
        // for its toast.
        Message message = new Message();
        message.what = WHAT_SIGN;
        message.arg1 = ARG1_FAILED;
        Bundle bundle = new Bundle();
        bundle.putInt(DATA_CODE, code);
        bundle.putString(DATA_MSG, msg);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    private void sendSignSuccess(String mode, ResponseDetail responseDetail) {
        Message msg = new Message();
        msg.what = WHAT_SIGN;
        msg.arg1 = ARG1_SUCCESS;
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA_SIGN, responseDetail);
        bundle.putString(DATA_MODE, mode);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * 将结果回传给后台
     *
     * @param errorCode
     * @param description
     */
    private void uploadWebForVerify(int errorCode, String description) {
        String textResultType = null;
        switch (errorCode) {
            case 0:
                textResultType = "1";
                break;
            case 22000:
                textResultType = "3";
                break;
            default:
                textResultType = "2";
                break;
        }
        HttpServiceManager.getInstance().updateLiveDetectResult(textResultType + "", description, mOrderNo, new RemoteApiCallback<Object>() {
            @Override
            public void onFailure(int code, String info) {
            }

            @Override
            public void onFailure(int code, String info, boolean status) {

            }

            @Override
            public void onSuccess(Object result) {
            }
        });
    }

    public void onActivityResult(int resultCode, Intent data) {
        // Only resultCode 2 with non-null data applies settings. Absent boolean extras default to
        // true, while absent string extras become null.
        if (resultCode == SETTING_ACTIVITY) {
            if (data != null) {
                mIsShowSuccess = data.getBooleanExtra("showSuccessPage", true);
                mIsShowFail = data.getBooleanExtra("showFailPage", true);
                mIsRecordVideo = data.getBooleanExtra("recordVideo", true);
                mColor = data.getStringExtra("colorMode");
                mCompareType = data.getStringExtra("compareType");
                mSrcPhotoType = data.getStringExtra("sourcePhotoType");
                resetConfig();
            }
        }

    }

    void openFaceSdk(boolean isDev, Context context, String businessType, boolean isShowSuccess, boolean isShowFail, String name, Object JSONObject, FaceServiceSdkListener faceServiceSdkListener) {
        // An empty name stops with a toast and no listener callback.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, R.string.error_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // URL is static, so the choice applies to every HttpServiceManager request that follows,
        // not just this one.
        if (isDev){
            HttpServiceManager.URL = "https://gateway-dev.example/bs/esign/";
        }else{
            HttpServiceManager.URL = "https://bs-gtw.example:8443/bs_esign/";
        }

        // mContext must be set before init, because initProgress builds the dialog from it.
        mContext = context;
        mName = name;
        //传递给后台的参数
        mJSONObject = JSONObject;
        mListener = faceServiceSdkListener;
        mBusinessType = businessType;

        init();
        // Assigned after init, which would otherwise reset both flags to true.
        mIsShowFail = isShowFail;
        mIsShowSuccess = isShowSuccess;

        execute(DATA_MODE_MID);
    }

}
