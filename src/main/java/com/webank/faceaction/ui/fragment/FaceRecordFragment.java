/*
 * Runs the on-screen face liveness session: camera preview, spoken and written prompts, timed
 * action countdowns, optional video recording, a size check on the recorded files, and the upload
 * that ends in a listener callback or the result fragment. setFragmentView builds the views and
 * the PreviewController. onResume starts the home-key watcher and the timeout and sets faceStatus
 * to PREVIEW. The boolean step methods (preview, record, activeDetect, upload, blinking and the
 * rest) are the callbacks this fragment hands to its own faceStatus. faceStatus is the shared
 * state: once its step is FINISHED, moveToActiveDetect, startRecord and uploadFile return early,
 * and onStop, the back button, the home key and both finishWith methods set that step.
 */
package com.webank.faceaction.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.webank.faceaction.R;
import com.webank.faceaction.Request.GetFaceActiveCompareType;
import com.webank.faceaction.Request.GetFaceCompareResultMidMode;
import com.webank.faceaction.Request.Param;
import com.webank.faceaction.tools.ActionCountdown;
import com.webank.faceaction.tools.CommonUtils;
import com.webank.faceaction.tools.TimeoutTimer;
import com.webank.faceaction.tools.WbCloudFaceVerifySdk;
import com.webank.faceaction.ui.FaceVerifyActivity;
import com.webank.faceaction.ui.FaceVerifyStatus;
import com.webank.faceaction.ui.camera.PreviewController;
import com.webank.faceaction.ui.component.HomeWatcher;
import com.webank.faceaction.ui.component.LoadingDialog;
import com.webank.faceaction.ui.component.PreviewFrameLayout;
import com.webank.faceaction.ui.component.TipView;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;

import java.io.File;

/**
 * Passed to its own FaceVerifyStatus as both status and action callback, so every step method
 * below works on the same faceStatus, previewController and sdk singleton.
 */
public class FaceRecordFragment extends FaceBaseFragment implements FaceVerifyStatus.StatusCallback, FaceVerifyStatus.ActionCallback {
    private final static String TAG = "FaceRecordFragment";
    /**
     * Result fields read by goToResultPage, which copies them into the listener bundle or
     * resultBundle; they are null until assigned.
     */
    String faceCode;
    String faceMsg;
    String sign;
    String similiraty;
    String liveRate;
    /**
     * Sent to the result page as the isRetry entry; nothing in this class changes it from "1".
     */
    String isRetry = "1";
    // 是否已经开启录制
    boolean isRecordStarted = false;
    // 检查录制是否结束的次数
    int recordCheckCount = 0;
    //是否是再次尝试
    boolean isTryAgain;
    /**
     * Created fresh by each playVoice call and released only by cancelCountdowns; voiceStreamId
     * holds the value returned by load, and cancelCountdowns needs it above zero before it
     * releases the pool.
     */
    private SoundPool voicePool;
    private int voiceStreamId;
    /**
     * Each of blinking, shakeHead and openMouth stops the other two timers before starting its
     * own, and cancelCountdowns stops all three and nulls them.
     */
    ActionCountdown blinkTimer;
    ActionCountdown shakeHeadTimer;
    ActionCountdown openMouthTimer;
    LoadingDialog loadingDialog;

    PreviewController previewController;

    FaceVerifyStatus faceStatus;
    private FaceVerifyStatus.Mode faceMode;

    /**
     * Singleton holding the session settings and shared data read throughout: color mode, compare
     * type, action types, check flags, file paths and the result listener.
     */
    WbCloudFaceVerifySdk sdk;

    int faceCheckWidth;
    int faceCheckHeight;
    TextView commandText;

    // 超时计时
    private TimeoutTimer recordTimeout = new TimeoutTimer(120000);
    private HomeWatcher homeWatcher;

    private SurfaceView surfaceView;
    private TipView tipView;
    PreviewFrameLayout previewLayout;

    private View tipHeightView;

    private ImageView backImage;

    /**
     * Reads resources only while attached, since getResources needs a host; when detached it
     * returns 0, which as a color int is fully transparent.
     */
    private int getColorById(int colorId) {
        if (isAdded())
            return getResources().getColor(colorId);
        else {
            WLogger.e(TAG, "the faceRecordFragment is not attached to Activity");
            return 0;
        }
    }

    /**
     * Polls the static recorder state. While recording has not stopped and recordCheckCount is at
     * most 5, it reposts RecordCheckRunnable 250 later and returns. Past that limit it logs and
     * moves to active detection anyway.
     */
    final void checkRecordFinished() {
        WLogger.i(TAG, "checkRecordIsFinished! checkIsRecordStoppedNum=" + recordCheckCount);
        boolean isRecordStopped = PreviewController.isRecordStopped();
        if (!isRecordStopped) {
            if (recordCheckCount <= 5) {
                ThreadOperate.runOnUiThreadDelay(new RecordCheckRunnable(this), 250);
                return;
            } else {
                WLogger.i(TAG, "error: media record do not finish, but check start==========");
            }
        }
        moveToActiveDetect();
    }

    /**
     * Refuses to leave FINISHED, so a late record check cannot restart detection after a cancel or
     * an error ended the session.
     */
    final void moveToActiveDetect() {
        if (faceStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.d(TAG, "On finish Step,No more works!");
            return;
        }
        faceStatus.setCurrentStep(FaceVerifyStatus.Step.ACTIVEDETECT);
    }

    /**
     * Built at field initialisation, before onCreate, and handed to the PreviewController in
     * initCamera.
     */
    private PreviewController.PreviewListener cameraCallback = new CameraPreviewListener(this);

    /**
     * 取消动作倒计时并释放提示音
     **/
    final void cancelCountdowns() {
        // Each timer is stopped and then nulled, so a second call finds nothing left to stop;
        // onPause, onDestroy, upload, finished and activeDetect all call this.
        if (blinkTimer != null) {
            WLogger.d(TAG, "cancel blinkCdt");
            blinkTimer.stopCountdown();
            blinkTimer = null;
        }

        if (shakeHeadTimer != null) {
            WLogger.d(TAG, "cancel shakeHeadCdt");
            shakeHeadTimer.stopCountdown();
            shakeHeadTimer = null;
        }

        if (openMouthTimer != null) {
            WLogger.d(TAG, "cancel openMouthCdt");
            openMouthTimer.stopCountdown();
            openMouthTimer = null;
        }
        // The pool is released only when load returned a positive id; it is then nulled so the
        // next playVoice builds a new one.
        if (voicePool != null && voiceStreamId > 0) {
            WLogger.d(TAG, "release voice unloop");
            voicePool.stop(voiceStreamId);
            voicePool.release();
            voicePool.setOnLoadCompleteListener(null);
            voicePool = null;
        }
    }

    /**
     * 设置提示框的颜色
     */
    private void setTipColor() {
        // Any color mode other than "white" gets the second border color.
        if (sdk.getColorMode().equals("white")) {
            tipView.setBorderColor(Color.parseColor("#007eff"));
        } else {
            tipView.setBorderColor(Color.parseColor("#409eff"));
        }
    }

    /**
     * 物理返回按钮监听
     */
    private void bindBackKeyListener() {
        // The root view must be focusable in touch mode and hold focus, or its key listener
        // receives no key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * 隐藏虚拟按键
     */

    protected void hideSystemUi() {
        // Immersive sticky lets bars that were swiped in hide again by themselves; preview calls
        // this on a retry.
        getActivity().getWindow().
                getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onClick(View v) {
        // Back tap sets FINISHED before reporting so the guarded steps stop. It then reports code
        // 22000 with a cancel message to the listener if one is set, and closes the dialog and the
        // activity.
        if (v.getId() == R.id.wbcf_back_rl) {
            WLogger.d(TAG, "onLeftClick() ");
            faceStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            sdk.setIsFinishedVerify(true);
            if (sdk.getFaceVerifyResultForSecureListener() != null) {
                sdk.getFaceVerifyResultForSecureListener().onFinish
                        (22000, false, null, "左上角返回键：用户验证中取消", null, null);
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WLogger.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // isTryAgain stays false when no arguments are given; it decides whether preview resets
        // the screen and how it requests action types.
        if (getArguments() != null) {
            isTryAgain = getArguments().getBoolean("isTryAgain");
            WLogger.d(TAG, "isTryAgain =" + isTryAgain);
        }

        sdk = WbCloudFaceVerifySdk.getInstance();
        faceMode = sdk.getFaceMode();
        // faceStatus must exist before setFragmentView builds the PreviewController, which takes
        // it as an argument.
        faceStatus = new FaceVerifyStatus(faceMode, this, this);
        homeWatcher = new HomeWatcher(getActivity().getApplicationContext());
        // HomeKeyListener copies loadingDialog and the activity as they are now; later assignments
        // to the loadingDialog field do not reach it.
        homeWatcher.setOnHomePressedListener(new FaceRecordFragment.HomeKeyListener(sdk, loadingDialog, getActivity(), faceStatus));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WLogger.i(TAG, "onDestroy");
        cancelCountdowns();
    }

    @Override
    public void onPause() {
        WLogger.d(TAG, "onPause");
        super.onPause();
        // While paused, countdowns are cancelled and home watching and the timeout stop; onResume
        // restarts those two and resets the step to PREVIEW.
        cancelCountdowns();
        if (homeWatcher != null) {
            homeWatcher.stopWatch();
        }

        recordTimeout.cancel();
    }

    //在可交互时开始进行倒计时
    @Override
    public void onResume() {
        super.onResume();
        WLogger.d(TAG, "onResume");

        // Back-key handling is rebound on each resume, before the step is reset.
        bindBackKeyListener();

        if (homeWatcher != null) {
            homeWatcher.startWatch();
        }

        // The timeout starts on every resume and is cancelled in onPause, so time spent paused is
        // not counted against it.
        recordTimeout.start(getActivity().getApplicationContext());

        // Every resume restarts the flow from PREVIEW, including after a pause in the middle of an
        // action.
        faceStatus.setCurrentStep(FaceVerifyStatus.Step.PREVIEW);
    }

    @Override
    public void onStart() {
        WLogger.d(TAG, "onStart");
        super.onStart();
        // Runs only when the controller already exists: the surface holder is reattached with
        // keep-screen-on and face checking restarts.
        if (previewController != null) {
            SurfaceHolder holder = surfaceView.getHolder();
            holder.setKeepScreenOn(true);
            previewController.setSurfaceHolder(holder);
            previewController.startFaceCheck();
        }
    }

    @Override
    public void onStop() {
        WLogger.i(TAG, "onStop");
        super.onStop();
        // Stopping marks the session FINISHED, after which moveToActiveDetect, startRecord and
        // uploadFile return early.
        if (!faceStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            faceStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        }
    }

    final String getStringById(int resId) {
        // Returns an empty string instead of a resource when detached.
        if (isAdded())
            return getResources().getString(resId);
        else {
            WLogger.e(TAG, "the faceRecordFragment is not attached to Activity");
            return "";
        }
    }

    /**
     * 检测网络类型
     */
    private boolean checkNetwork() {
        // Stores the network type in the sdk before checking it. No network or 2G ends the session
        // through finishWithError with code 30000 and returns false.
        String netType = CommonUtils.getNetworkType(getActivity().getApplicationContext());
        WbCloudFaceVerifySdk.setNetType(netType);
        if (netType.equals("NETWORN_NONE") || netType.equals("NETWORN_2G")) {
            finishWithError(getStringById(R.string.wbcf_network_not_surport), 30000, "无网络或2G网络");

            return false;
        } else
            return true;
    }

    private void initViews() {
        findViews();
        initCamera();
    }

    private void findViews() {
        previewLayout = (PreviewFrameLayout) findView(R.id.mid_previewLayout);
        surfaceView = previewLayout.getSurfaceView();
        tipView = previewLayout.getTipView();

        tipHeightView = findView(R.id.mid_tipHeight);
        RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) tipHeightView.getLayoutParams();
        int left = tipHeightView.getLeft();
        // Moves the tip view up by 11% of the tip border's top edge, truncated to int: with top
        // 500, distance is 55 and the top margin becomes 445.
        int top = TipView.getBorderRect(getActivity()).top;
        int bottom = tipHeightView.getBottom();
        int right = tipHeightView.getRight();

        WLogger.d("test", "origin top=" + top);
        float ration = 0.11f;
        int distance = (int) (top * ration);
        int realTop = top - distance;
        WLogger.d("test", "distance=" + distance + "; final top=" + realTop);
        // left, right and bottom are the view's current positions reused as margins; before the
        // first layout pass these are 0.
        itemParams.setMargins(left, realTop, right, bottom);
        tipHeightView.setLayoutParams(itemParams);

        commandText = (TextView) findView(R.id.mid_face_command);
        backImage = (ImageView) findView(R.id.wbcf_back_iv);
        // White mode only: the mask becomes white and the back icon is tinted dark; mutate() keeps
        // the tint off the drawable shared through resources.
        if (sdk.getColorMode().equals("white")) {
            previewLayout.getTipView().setMaskColor(Color.parseColor("#ffffff"));
            Drawable back = ContextCompat.getDrawable(getActivity(), R.mipmap.wbcf_back);

            Drawable wrappedDrawable = DrawableCompat.wrap(back).mutate();

            DrawableCompat.setTint(wrappedDrawable, Color.parseColor("#171A23"));
            backImage.setImageDrawable(wrappedDrawable);
        }
        tipView.setSecondaryColor(Color.parseColor("#ffffff"));
        // 设置预览框大小
        previewLayout.setPreviewSize(640, 480);
    }

    private void initCamera() {
        // The controller gets the shared faceStatus, the cameraCallback field and a new
        // FaceDetectCallback, plus commandText as its tipView; its mode is set to the sdk mode
        // before face checking starts.
        FaceDetectCallback callBack = new FaceDetectCallback(this);
        previewController = new PreviewController(getActivity().getApplicationContext(),
                cameraCallback,
                true,
                true,
                faceStatus,
                callBack
        );
        previewController.tipView = commandText;
        previewController.previewLayout = previewLayout;
        previewController.setMode(faceMode);
        previewController.startFaceCheck();
    }

    /**
     * 开启录制
     */
    private void startRecord() {
        // Does nothing once FINISHED; otherwise starts recording and posts RecordDelayRunnable
        // 2500 later.
        if (faceStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.d(TAG, "On finish Step,No more works!");
            return;
        }
        // 开启录制
        previewController.startRecording();

        WLogger.i(TAG, "startRecord");
        ThreadOperate.runOnUiThreadDelay(new RecordDelayRunnable(this), 2500);
    }

    /**
     * 校验录制结果
     */
    private void checkRecordFile() {
        WLogger.d(TAG, "checkRecordFile");
        if (previewController == null) {
            return;
        }

        // A missing capture picture is reported as -40 whatever the video settings, so uploadFile
        // never runs without a picture path.
        if (previewController.getPicPath() == null) {
            WLogger.e(TAG, "mCamera.getCapturePicFile is null!");
            //空文件
            previewController.reportError(-40, "The Capture Pic Path is null!");
            return;
        }
        // With recording on, sizes from 55000 up to 2000000 bytes upload as normal. Smaller files
        // or a null path are errors only when isCheckVideo is set; otherwise they upload flagged
        // unnormal. Larger files are an error only when checking; otherwise they fall through to
        // the unnormal upload below. Example: 40000 bytes without checking gives uploadFile(true),
        // and 1000000 bytes gives uploadFile(false).
        if (sdk.isRecordVideo()) {
            if (previewController.getVideoPath() != null) {
                // A path to a file that does not exist gives length 0, so it counts as too small.
                File file = new File(previewController.getVideoPath());
                //校验录像大小
                if (file.length() <= 2000000L) {
                    if (file.length() < 55000L) {
                        WLogger.e(TAG, "MID MODE:The Record File Size is too small! outFile length=" + file.length());
                        if (sdk.isCheckVideo()) {
                            previewController.reportError(-10, "MID MODE:The Record File Size is too small! outFile length=" + file.length());
                        } else {
                            //依然上传
                            uploadFile(true);
                        }
                        return;
                    }
                    //合格上传
                    uploadFile(false);
                    return;
                } else {
                    WLogger.e(TAG, ("The Record File Size is too Big! outFile length=" + file.length()));
                    if (sdk.isCheckVideo()) {
                        previewController.reportError(-50, "The Record File Size is too Big! outFile length=" + file.length());
                        return;
                    }
                }
            } else {
                WLogger.e(TAG, "mCamera.getMediaFile is null!");
                if (sdk.isCheckVideo()) {
                    previewController.reportError(-10, "The Record File Path is null!");
                    return;
                } else {
                    WLogger.e(TAG, "ignore mCamera.getMediaFile is null, upload a null file");
                }
            }
        } else {
            WLogger.e(TAG, "no need record, upload a null file");
        }
        // Reached when recording is off, when the video path is null without checking, or when the
        // video is too big without checking; each uploads with unnormal set to true.
        uploadFile(true);
    }

    /**
     * 播放提示音
     */
    public void playVoice(int resId) {
        WLogger.d(TAG, "PlayVoice IN");
        // Skips the prompt when detached, because loading needs the activity's context.
        if (getActivity() == null) {
            return;
        }
        try {
            // One stream, of the system stream type. Loading is asynchronous, so
            // playback starts in the load-complete listener, not here.
            voicePool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 1);
            voiceStreamId = voicePool.load(getActivity().getApplicationContext(), resId, 1);
            voicePool.setOnLoadCompleteListener(new PlayVoiceListener(voiceStreamId));
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e(TAG, "playVoice exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * 进入上传状态
     */
    @Override
    public boolean upload() {
        // Entering upload ends all countdowns and the prompt sound and shows the verifying text
        // before the recorded files are checked.
        cancelCountdowns();

        WLogger.i(TAG, "upload");

        setTipColor();

        commandText.setText("验证中");
        if (sdk.getColorMode().equals("white")) {
            commandText.setTextColor(getColorById(R.color.wbcf_sdk_base_blue_white));
        } else {
            commandText.setTextColor(getColorById(R.color.wbcf_white));
        }
        checkRecordFile();
        return false;
    }

    /**
     * 进入超时状态
     */
    @Override
    public boolean timeout() {
        // Marks the sdk finished first, then picks the code by whether active detection began:
        // 72000 during action detection, 71000 while still waiting for the face in the frame.
        sdk.setIsFinishedVerify(true);
        // 进入超时处理
        if (faceStatus.isActiveDetectStarted()) {
            if (sdk.getFaceVerifyResultForSecureListener() != null) {
                sdk.getFaceVerifyResultForSecureListener().onFinish(72000, false, null, "活体检测超时", null, null);
            }
        } else {
            if (sdk.getFaceVerifyResultForSecureListener() != null) {
                sdk.getFaceVerifyResultForSecureListener().onFinish(71000, false, null, "人脸在框检测超时", null, null);
            }
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }

        return false;
    }

    /**
     * 进入移动出框状态
     */
    @Override
    public boolean faceMoveOut() {

        // The face left the frame or was covered: reports 80000 if a listener is set, then closes
        // the dialog and the activity.
        sdk.setIsFinishedVerify(true);
        if (sdk.getFaceVerifyResultForSecureListener() != null) {
            sdk.getFaceVerifyResultForSecureListener().onFinish(80000, false, null, "活体检测脸部移动出框外或被遮挡", null, null);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }

        return false;
    }

    /**
     * 进入结束状态
     */
    @Override
    public boolean finished() {
        WLogger.i(TAG, "finished!");
        // Finishing only stops countdowns and the prompt sound here.
        cancelCountdowns();
        return false;
    }

    @Override
    public void setFragmentView() {
        WLogger.d(TAG, "setFragmentView");
        // The layout must be set before initBaseView and initViews look up views. initViews also
        // creates the PreviewController that onStart reuses.
        setContentView(R.layout.wbcfmid_face_record_layout);
        initBaseView();
        setClickListener(R.id.wbcf_back_rl);
        // 进入录制页面的时候进行初始化
        initViews();
    }

    public void setPreviewSize() {
        // Callable from any thread; the work is posted to the UI thread.
        WLogger.e(TAG, "FaceLiveFragmentNew  setPreviewSize" + Thread.currentThread().getName());
        ThreadOperate.runOnUiThread(new PreviewSizeRunnable(this));

    }

    /**
     * 进入活体检测状态
     */
    @Override
    public boolean activeDetect() {
        WLogger.i(TAG, "activeDetect");
        // The flag is set first, so a timeout from here on reports the action-detection code.
        // Action types from the sdk are loaded into faceStatus, and detection starts, only in
        // MIDDLE mode.
        faceStatus.setActiveDetectStarted(true);
        cancelCountdowns();
        setTipColor();
        if (faceMode.equals(FaceVerifyStatus.Mode.MIDDLE)) {
            faceStatus.setActivityTypes(sdk.getActivityTypes());
            faceStatus.startActiveDetect();
        }

        return false;
    }

    /**
     * 进入预览状态
     */
    @Override
    public boolean preview() {
        WLogger.i(TAG, "preview");

        // On a retry the system bars are hidden again and the preview is reset.
        if (isTryAgain) {
            hideSystemUi();
            previewLayout.resetPreview();
        }
        if (loadingDialog != null) {
            loadingDialog = null;
        }

        if (sdk.getColorMode().equals("white")) {
            commandText.setTextColor(getColorById(R.color.wbcf_sdk_base_blue_white));
            tipView.setBorderColor(Color.parseColor("#007eff"));
        } else {
            commandText.setTextColor(getColorById(R.color.wbcf_white));
            tipView.setBorderColor(Color.parseColor("#b3ffffff"));
        }
        commandText.setText(R.string.wbcf_keep_face_in);
        // 检查网络
        if (checkNetwork()) {
            // Reached only when checkNetwork passed; a failed check has already ended the session,
            // so no prompt is played.
            playVoice(R.raw.wbcf_keep_face_in);
            // Types are requested fresh, with the retry flag off, when compareType is "none" or
            // this is a retry. Otherwise they are requested with the retry flag only when the sdk
            // still holds null.
            if (sdk.getCompareType().equals("none") || isTryAgain) {
                requestActiveType(false);
            } else {
                if (sdk.getActivityTypes() == null) {
                    WLogger.d(TAG, "Oops! Login didnt get activeTypes!Try again!");
                    requestActiveType(true);
                }
                WLogger.d(TAG, "Already Has activeTypes!" +
                        "mWbCloudFaceVerifySdk.getActivityTypes() =" + sdk.getActivityTypes());
            }

        }

        // preview is the only step method in this class that returns true.
        return true;
    }

    /**
     * 进入找脸状态
     */
    @Override
    public boolean findFace() {
        WLogger.i(TAG, "findFace");
        // Clears the sdk reset flag once the face search begins.
        sdk.setReset(false);
        return false;
    }

    /**
     * 进入录制状态
     */
    @Override
    public boolean record() {
        WLogger.i(TAG, "record");
        if (sdk.getColorMode().equals("white")) {
            commandText.setTextColor(getColorById(R.color.wbcf_sdk_base_blue_white));
        } else {
            commandText.setTextColor(getColorById(R.color.wbcf_white));
        }
        setTipColor();
        // Device models matched by exact name or by substring skip recording and post
        // NoRecordRunnable after 1500; all other models start recording now.
        String phoneName = Build.MODEL;

        //这些机型不进行录制
        if (phoneName.equals("OS105")
                || phoneName.equals("OD103")
                || phoneName.equals("MI 5s Plus")
                || phoneName.contains("EBEN")
                || phoneName.contains("8848")
        ) {
            WLogger.d(TAG, "not record,this phone is " + phoneName);
            ThreadOperate.runOnUiThreadDelay(new NoRecordRunnable(this), 1500);
        } else {
            startRecord();
        }

        return false;
    }

    final void goToResultPage(int errCode, boolean isSuccess) {
        // Returns quietly when detached or finishing, so a late result cannot act on a closing
        // activity.
        if (getActivity() == null) {
            WLogger.d(TAG, "Activity is null");
            return;
        }
        if (getActivity().isFinishing()) {
            WLogger.d(TAG, "Activity is finishing!");
            return;
        }

        WLogger.d(TAG, "goToResultPage");
        // 成功页面
        if (isSuccess) {

            // With the success page turned off, the picture at sdk.getPicPath is read and
            // Base64-encoded for userImg. A read failure leaves userImg null, and the result is
            // still reported before the activity closes.
            if (!sdk.isShowSuccessPage()) {
                String returnBitmapData = null;
                String path = sdk.getPicPath();
                try {
                    returnBitmapData = Base64.encodeToString(CommonUtils.readFileBytes(path), Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                    WLogger.e(TAG, "返回base64 string exception：" + e.getMessage());
                }
                sdk.setIsFinishedVerify(true);
                if (sdk.getFaceVerifyResultForSecureListener() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("liveRate", liveRate);
                    bundle.putString("similiraty", similiraty);
                    bundle.putString("userImg", returnBitmapData);
                    sdk.getFaceVerifyResultForSecureListener().onFinish(errCode, false, faceCode, faceMsg, sign, bundle);
                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }

        } else {
            if (!sdk.isShowFailPage()) {
                sdk.setIsFinishedVerify(true);
                if (sdk.getFaceVerifyResultForSecureListener() != null) {
                    Bundle bundle = new Bundle();
                    // Failure bundles carry liveRate and similiraty only for errCode 10000; other
                    // failure codes send an empty bundle.
                    if (errCode == 10000) {
                        bundle.putString("liveRate", liveRate);
                        bundle.putString("similiraty", similiraty);
                    }
                    sdk.getFaceVerifyResultForSecureListener().onFinish
                            (errCode, false, faceCode, faceMsg, sign, bundle);
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }

                return;
            }
        }

        // Reached only when the matching result page is enabled. The shared resultBundle is
        // refilled, each put overwriting the earlier key, and passed to the host, which must be a
        // FaceVerifyActivity for the cast to succeed.
        resultBundle.putInt("errorCode", errCode);
        resultBundle.putString("faceCode", faceCode);
        resultBundle.putString("faceMsg", faceMsg);
        resultBundle.putString("sign", sign);
        resultBundle.putString("liveRate", liveRate);
        resultBundle.putString("similiraty", similiraty);
        resultBundle.putString("isRetry", isRetry);
        resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", isSuccess);
        // 调用下一个view
        ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.FragmentType.FaceResultFragment, resultBundle);
    }

    /**
     * Reused across calls, so it holds only the latest result.
     */
    Bundle resultBundle = new Bundle();

    private void uploadFile(boolean unnormal) {
        // A finished session must not start an upload or the scan animation.
        if (faceStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.d(TAG, "On finish Step,No more works!");
            return;
        }

        WLogger.d(TAG, "startFaceUplaod!");
        previewLayout.getScanView().setVisibility(View.VISIBLE);
        // The scan spans the head border: with view height 1000, top 200 and bottom 600,
        // initHeight is 400 and endHeight is 400.
        float top = previewLayout.getHeadBorderRect().top;
        float bottom = previewLayout.getHeadBorderRect().bottom;
        float height = previewLayout.getHeight();

        float initHeight = height - bottom;
        float endHeight = bottom - top;
        WLogger.d(TAG, "top=" + top + ";bottom=" + bottom + ";height=" + height
                + ";init=" + initHeight + ";end =" + endHeight);
        previewLayout.getScanView().setInitHeight(initHeight);
        previewLayout.getScanView().setEndHeight(endHeight);
        previewLayout.getScanView().startScan(5000, 0.6f);
        // Paths are copied into the sdk and read back from it. The picture path is non-null here
        // because checkRecordFile returns before uploading without one, which keeps the contains
        // call below safe.
        sdk.setVideoPath(previewController.getVideoPath());
        sdk.setPicPath(previewController.getPicPath());
        String picPath = sdk.getPicPath();
        String videoPath = sdk.getVideoPath();
        String compareType = sdk.getCompareType();
        String activityType = sdk.getActivityTypes();
        String extra;
        // extra marks a live image by whether the picture path contains "LIVE".
        if (sdk.getPicPath().contains("LIVE")) {
            extra = ";liveImage=1;";
        } else {
            extra = ";liveImage=0;";
        }
        String url;
        // sourceImage comparisons send the source photo through requestSrcExec. Other types use
        // requestExec, on the action-live upload path for "none" and the compare path otherwise.
        // Each request reports to a callback object built on this fragment.
        if (compareType.equals("sourceImage")) {
            url = "api/middle/facecompare";
            GetFaceCompareResultMidMode.requestSrcExec(url, sdk.getSrcPhotoType(), sdk.getSrcPhotoString(),
                    unnormal, sdk.isHasUserInfo(), videoPath, picPath, activityType, extra,
                    new SourceCompareCallback(this)
            );
        } else {
            url = "api/middle/facecompare";
            if (compareType.equals("none")) {
                url = "api/actionlive/upload";
            }
            GetFaceCompareResultMidMode.requestExec(
                    url, compareType,
                    sdk.isEncrypt(), unnormal, videoPath,
                    picPath, activityType, extra,
                    new CompareCallback(this)
            );
        }
    }

    /**
     * 进入眨眼状态
     */
    @Override
    public boolean blinking() {
        // 取消其他的定时器
        if (openMouthTimer != null) {
            // Stops the other two action timers first. The started BlinkCountdown replaces
            // blinkTimer, and the blink prompt is shown.
            openMouthTimer.stopCountdown();
            openMouthTimer = null;
        }
        if (shakeHeadTimer != null) {
            shakeHeadTimer.stopCountdown();
            shakeHeadTimer = null;
        }

        WLogger.i(TAG, "wbcf_blinking");
        blinkTimer = new BlinkCountdown(this, 15000, 3000).startCountdown();

        commandText.setText(R.string.wbcf_blink);
        return false;
    }

    /**
     * playvoice listener
     */
    private static final class PlayVoiceListener implements SoundPool.OnLoadCompleteListener {
        /**
         * Value returned by SoundPool.load, used as the sound id to play.
         */
        private int loadedStreamId;

        public PlayVoiceListener(int streamId) {
            this.loadedStreamId = streamId;
        }

        @Override
        public void onLoadComplete(SoundPool soundPool, int i, int i1) {
            // Runs once loading completes. It plays a single time at full volume in both channels,
            // with no loop and normal rate; the callback's own id and status arguments are
            // ignored.
            WLogger.d(TAG, "PlayVoice BEGIN");
            // 播放一次
            soundPool.play(loadedStreamId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    public void showPreviewBitmap(final Bitmap bmp) {
        // Callable from any thread; the bitmap work is posted to the UI thread.
        ThreadOperate.runOnUiThread(new PreviewBitmapRunnable(this, bmp));

    }

    /**
     * 进入摇头状态
     */
    @Override
    public boolean shakeHead() {
        // 取消其他的定时器
        if (blinkTimer != null) {
            // Stops the blink and open-mouth timers, then starts ShakeHeadCountdown into
            // shakeHeadTimer and shows the shake prompt.
            blinkTimer.stopCountdown();
            blinkTimer = null;
        }
        if (openMouthTimer != null) {
            openMouthTimer.stopCountdown();
            openMouthTimer = null;
        }

        WLogger.i(TAG, "shakeHead");
        shakeHeadTimer = new ShakeHeadCountdown(this, 15000, 3000).startCountdown();
        commandText.setText(R.string.wbcf_shake_head);
        return false;
    }


    /**
     * Acts only on a non-empty path to an existing file; a failed delete is logged and otherwise
     * ignored.
     */
    private void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File fireFile = new File(path);
            if (fireFile.exists()) {
                boolean delSuccess_First = fireFile.delete();
                if (!delSuccess_First) {
                    WLogger.i("file detele failed!");
                }
            }
        }
    }

    final void finishWithError(final String errMsg, final int errorCode, final String errorMsg) {
        // FINISHED is set on the calling thread, before the posted runnable runs, so the guarded
        // steps stop at once whichever thread reports the error.
        faceStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        ThreadOperate.runOnUiThread(new ErrorResultRunnable(this, errMsg, errorCode, errorMsg));
    }

    final void finishWithFaceResult(final String resultText, final String resultSimilarity,
                                    final int errorCode, final String errorMsgString, final String text) {
        // Same order as finishWithError: the step is marked FINISHED now, and the result display
        // is posted to the UI thread.
        faceStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        ThreadOperate.runOnUiThread(new FaceResultRunnable
                (this, resultText, resultSimilarity, errorCode, errorMsgString, text));
    }

    private void requestActiveType(boolean isRetry) {

        String compareType = sdk.getCompareType();
        // tryType is "1" for a retry request and "0" otherwise.
        String tryType = "0";
        if (isRetry) {
            tryType = "1";
        }
        // Version and csrf token are sent as query parameters; compareType "none" switches to the
        // action-live path.
        String url = "api/middle/getactivetype?version=" + Param.getVersion() + "&csrfToken=" + Param.getCsrfToken();
        if (compareType.equals("none")) {
            url = "api/actionlive/getactivetype" + "?version=" + Param.getVersion() + "&csrfToken=" + Param.getCsrfToken();
        }
        GetFaceActiveCompareType.requestExec(url, compareType, sdk.isEncrypt(),
                sdk.isHasUserInfo(), tryType, new ActiveTypeCallback(this));
    }

    /**
     * Static, so it holds no hidden reference to the fragment and works only with what the
     * constructor received.
     */
    static class HomeKeyListener implements HomeWatcher.OnHomePressedListener {
        private WbCloudFaceVerifySdk sdk;
        private LoadingDialog dialog;
        private Activity activity;
        private FaceVerifyStatus faceStatus;

        public HomeKeyListener(WbCloudFaceVerifySdk sdk,
                               LoadingDialog dialog,
                               Activity activity, FaceVerifyStatus faceStatus) {
            this.sdk = sdk;
            this.dialog = dialog;
            this.activity = activity;
            this.faceStatus = faceStatus;
        }

        @Override
        public void onHomePressed() {
            WLogger.d(TAG, "onHomePressed");
            // Same order as the back button: FINISHED first, then code 22000 with a home-key
            // cancel message, then the dialog and the activity.
            faceStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            sdk.setIsFinishedVerify(true);
            if (sdk.getFaceVerifyResultForSecureListener() != null) {
                sdk.getFaceVerifyResultForSecureListener().onFinish
                        (22000, false, null, "手机home键：用户验证中取消", null, null);
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            activity.finish();
        }

        @Override
        public void onHomeLongPressed() {
            // A long press is only logged, and the session continues.
            WLogger.e(TAG, "onHomeLongPressed");
        }
    }

    /**
     * 进入张嘴状态
     */
    @Override
    public boolean openMouth() {
        // 取消其他的定时器
        if (blinkTimer != null) {
            // Stops the blink and shake timers, shows the open-mouth prompt, then starts
            // OpenMouthCountdown into openMouthTimer.
            blinkTimer.stopCountdown();
            blinkTimer = null;
        }
        if (shakeHeadTimer != null) {
            shakeHeadTimer.stopCountdown();
            shakeHeadTimer = null;
        }

        WLogger.i(TAG, "openMouth");
        commandText.setText(R.string.wbcf_open_mouth);
        openMouthTimer = new OpenMouthCountdown(this, 15000, 3000).startCountdown();
        return false;
    }
}
