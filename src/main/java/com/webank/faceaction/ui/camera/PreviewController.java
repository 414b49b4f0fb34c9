/*
 * Drives the Android Camera1 API for a face-verification screen. It opens a front-facing camera,
 * picks the preview size, focus mode and frame rate, shows the preview on a SurfaceHolder, and
 * records MP4 video with MediaRecorder. It also passes each preview frame to a PreviewHelper
 * according to the current FaceVerifyStatus step. Surface callbacks drive the lifecycle: creation
 * opens the camera, a size change starts the preview, and destruction closes it. When the
 * background-thread option is on, these steps and recording start and stop are posted to one
 * HandlerThread looper; otherwise they run on the calling thread. Successes and errors reach the
 * PreviewListener through one reused CameraResult, and a blurred snapshot is delivered once the
 * step reaches UPLOAD.
 */
package com.webank.faceaction.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.TextView;

import com.webank.faceaction.tools.BitmapBlur;
import com.webank.faceaction.tools.CameraTag;
import com.webank.faceaction.tools.FrameRotator;
import com.webank.faceaction.tools.PreviewConfig;
import com.webank.faceaction.tools.WbCloudFaceVerifySdk;
import com.webank.faceaction.ui.FaceVerifyStatus;
import com.webank.faceaction.ui.component.PreviewFrameLayout;
import com.webank.normal.tools.WLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Registered as a SurfaceHolder callback in setSurfaceHolder and as the camera preview callback in
 * startPreview and reconnectCamera, so it receives both surface lifecycle events and raw frames.
 * setSurfaceHolder must run before the surface exists for the lifecycle to start. setMode must run
 * before a recording is stopped, because stopMediaRecord calls mode.equals.
 */
public class PreviewController implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private Camera camera;
    /**
     * Recording profile chosen in selectVideoProfile, where its frame size may be rewritten;
     * prepareRecorder then overrides bitrate, sample rate, codec and container. While it is null,
     * prepareRecorder returns false.
     */
    private CamcorderProfile camcorderProfile;
    private int cameraFacing;   // front camera
    /**
     * Index of the opened camera. It is assigned only when several cameras exist, so with a single
     * camera it keeps its earlier value (0 on a new instance) while index 0 is opened. It also
     * keys the CamcorderProfile lookup.
     */
    private int cameraId;
    private boolean cameraOpened;
    /**
     * Preview dimensions chosen in selectVideoProfile (for example 640 x 480). onPreviewFrame and
     * showLastPic assume every frame buffer has exactly this size.
     */
    private int previewWidth;
    private int previewHeight;
    private CameraResult result;

    private boolean recording;
    private MediaRecorder mediaRecorder;
    private String videoPath;

    private boolean previewing;
    /**
     * Degrees passed to MediaRecorder.setOrientationHint. openCamera computes it from the camera
     * mounting angle and the display rotation, separately from the preview display orientation.
     */
    private int hintOrientation;
    /**
     * Views handed to PreviewHelper.bindViews once the preview starts; the owner assigns them
     * directly.
     */
    public PreviewFrameLayout previewLayout;
    public TextView tipView;

    /**
     * When true, opening, preview start, closing and record start and stop are posted to
     * cameraHandler instead of running on the caller's thread.
     */
    private boolean useCameraThread;
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    /**
     * Static, so one flag is shared by every controller in the process. It is cleared when the
     * camera thread starts and set once stopCameraThread finishes.
     */
    private static boolean cameraThreadStopped = true;

    private boolean useFaceCheck;
    private HandlerThread faceCheckThread;
    /**
     * Set after the first UPLOAD-step frame has been turned into a snapshot. Nothing here sets it
     * back, so each controller delivers at most one blurred frame.
     */
    private boolean lastPicShown;

    private boolean pending = false;
    private PreviewHelper previewHelper;
    private Context context;
    private SurfaceHolder surfaceHolder;
    private FaceVerifyStatus.Mode mode;
    private PreviewListener listener;
    private FaceVerifyStatus faceVerifyStatus;
    /**
     * Gates onPreviewFrame: frames are ignored until startFaceCheck runs, and again after
     * stopFaceCheck.
     */
    private boolean faceCheckActive = false;

    /**
     * Static and package-visible, starting true. Within this class it changes only on the
     * synchronous path of startRecording and stopRecording.
     */
    static boolean recordStopped = true;
    private static boolean faceCheckStopped = true;

    public static boolean isRecordStopped() {
        return recordStopped;
    }

    /**
     * All output goes through this interface. onPreviewReady fires after openCamera configures the
     * device, onResult carries the preview success and every reported error, and onBlurredFrame
     * receives the final blurred snapshot.
     */
    public static interface PreviewListener {
        void onPreviewReady();

        void onResult(CameraResult result);

        void onBlurredFrame(Bitmap bitmap);
    }

    /**
     * Mutable result holder. One instance lives in the controller and is passed to every onResult
     * call, so a listener that keeps the reference sees later codes overwrite earlier ones. Code 0
     * with "success" is sent when the preview starts; negative codes come from reportError.
     */
    public class CameraResult {
        private int code = 0;
        private String message = null;

        public void reset() {
            code = 0;
            message = null;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Only stores configuration; no camera or thread is touched until the surface callbacks or
     * start methods run. fNoSyncCall selects the background camera thread and fFaceCheck enables
     * the face-check start and stop methods. PreviewHelper gets the config and the same
     * FaceVerifyStatus that onPreviewFrame reads.
     */
    public PreviewController(Context ctx, PreviewListener listener, boolean fNoSyncCall, boolean fFaceCheck, FaceVerifyStatus faceVerifyStatus,
                             PreviewConfig config) {
        context = ctx;

        cameraOpened = false;
        recording = false;
        previewing = false;
        this.listener = listener;
        result = new CameraResult();

        // When more than one camera exists, openCamera picks a camera whose facing equals this
        // value.
        cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;  // front camera

        useCameraThread = fNoSyncCall;
        cameraThread = null;
        useFaceCheck = fFaceCheck;
        faceCheckThread = null;
        previewHelper = new PreviewHelper(ctx, config);

        this.faceVerifyStatus = faceVerifyStatus;
        previewHelper.setFaceVerifyStatus(faceVerifyStatus);
    }


    /**
     * Opens and configures the camera, returning true only when configuration reaches the end;
     * each early exit reports through reportError first. Order matters: focus mode, then display
     * orientation, then selectVideoProfile fixes the preview size, which is applied before
     * frame-rate selection. After each setParameters the parameters are read back, so later steps
     * work on what the driver kept. setParameters failures are only logged, so opening can succeed
     * with partial settings.
     */
    final boolean openCamera() {
        WLogger.i("we-camera", "start open camera");
        cameraOpened = false;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        try {
            int numOfCameraDevice = Camera.getNumberOfCameras();
            if (numOfCameraDevice < 1) {
                reportError(-1, "no camera device found");
                return false;
            }

            // With a single camera its facing is not checked; index 0 is opened whichever way it
            // faces.
            if (1 == numOfCameraDevice) {
                camera = Camera.open(0);
            } else {
                // Takes the first camera whose facing matches. If none matches, camera is not
                // assigned and the final else reports the failure.
                for (int i = 0; i < numOfCameraDevice; ++i) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == cameraFacing) {
                        cameraId = i;
                        camera = Camera.open(i);
                        break;
                    }
                }
            }
        } catch (Exception rte) {
            rte.printStackTrace();
            reportError(-1, "Open Camera error: " + rte.toString());
            return false;
        }

        if (camera != null) {
            WLogger.i("we-camera", "camera id: " + cameraId);

            Camera.Parameters params = null;
            try {
                params = camera.getParameters();
            } catch (Exception exp) {
                exp.printStackTrace();
                WLogger.i("we-camera", "Camera.getParameters failed!!: " + exp.getLocalizedMessage());
                camera.release();
                camera = null;
                reportError(-1, "cant get camera parameters!");
                return false;
            }

            List<String> supported = params.getSupportedFocusModes();
            for (int i = 0; i < supported.size(); ++i) {
                WLogger.i("we-camera", "suporrtedFocusModes " + i + " :" + supported.get(i));
            }

            // Fixed focus is assumed only when it is the sole supported mode; that later keeps the
            // device off the selectPreviewFps path.
            boolean focusModeFixed = (supported.size() == 1) && (supported.indexOf(Camera.Parameters.FOCUS_MODE_FIXED) >= 0);
            if (focusModeFixed) {
                WLogger.i("we-camera", "focus mode has only one mode : " + Camera.Parameters.FOCUS_MODE_FIXED);
            }

            // When the activity checked by hasGioneeAccount resolves, auto focus is forced without
            // checking the supported list. Otherwise continuous-video focus is preferred, then
            // auto; if neither is supported, the driver default stays.
            if (hasGioneeAccount()) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                WLogger.i("we-camera", "Gionee Phone set camera focus mode " + Camera.Parameters.FOCUS_MODE_AUTO);
            } else {
                if (supported.indexOf(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) >= 0) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    WLogger.i("we-camera", "set camera focus mode continuous video");
                } else if (supported.indexOf(Camera.Parameters.FOCUS_MODE_AUTO) >= 0) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    WLogger.i("we-camera", "set camera focus mode " + Camera.Parameters.FOCUS_MODE_AUTO);
                }
                WLogger.i("we-camera", "NOT set camera focus mode");
            }

            try {
                camera.setParameters(params);
            } catch (Exception exp) {
                exp.printStackTrace();
                WLogger.i("we-camera", "Camera.setParameters.setPreviewSize failed!!: " + exp.getLocalizedMessage());
            }

            // Re-read so the following steps start from the values the driver actually kept.
            try {
                params = camera.getParameters();
            } catch (Exception exp) {
                exp.printStackTrace();
                WLogger.i("we-camera", "mCamera.getParameters failed!" + exp.getLocalizedMessage());
            }

            // With a single camera, cameraId is the stored index, not a result of the search loop.
            Camera.getCameraInfo(cameraId, cameraInfo);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int degree = 0;
            int rotation = windowManager.getDefaultDisplay().getRotation();
            // Converts the display rotation constant into degrees; any other value leaves 0.
            switch (rotation) {
                case Surface.ROTATION_0:
                    degree = 0;
                    break;
                case Surface.ROTATION_90:
                    degree = 90;
                    break;
                case Surface.ROTATION_180:
                    degree = 180;
                    break;
                case Surface.ROTATION_270:
                    degree = 270;
                    break;
            }
            int videoOrientation = 0;
            // Front example: mounting 270 and display rotation 0 give hintOrientation 270 and
            // display orientation (360 - 270) % 360 = 90, compensating the mirrored front preview.
            // Back example: mounting 90 and rotation 0 give (90 - 0 + 360) % 360 = 90 for both
            // values.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                hintOrientation = (cameraInfo.orientation + degree) % 360;
                videoOrientation = (360 - hintOrientation) % 360;  // compensate the mirror
            } else {  // back-facing
                videoOrientation = (cameraInfo.orientation - degree + 360) % 360;
                hintOrientation = videoOrientation;
            }
            WLogger.i("we-camera", "debug camera orientation is " + cameraInfo.orientation + " ui degrees is " + degree);
            // For one model, with the account activity present, the front-camera formula is
            // applied whatever the facing.
            if (hasGioneeAccount() && Build.MODEL.equals("M5")) {
                hintOrientation = (cameraInfo.orientation + degree) % 360;
                videoOrientation = (360 - hintOrientation) % 360;  // compensate the mirror
            }
            try {
                camera.setDisplayOrientation(videoOrientation);
            } catch (Exception exp) {
                exp.printStackTrace();
                WLogger.e("we-camera", "mCamera.setDisplayOrientation failed:" + exp.getMessage());
            }

            WLogger.i("we-camera", "videoOrietation is" + String.valueOf(videoOrientation));
            WLogger.i("we-camera", "hintOrietation is" + String.valueOf(hintOrientation));

            // Publishes tag, facing and mounting angle to the shared CameraTag singleton.
            // showLastPic later picks its conversion from the tag.
            CameraTag.getInstance().setTag(1);
            CameraTag.getInstance().setCameraFacing(cameraInfo.facing);
            CameraTag.getInstance().setCameraOrientation(cameraInfo.orientation);

            WLogger.d("we-camera", "cameraOpened ,tag=" + CameraTag.getInstance().getTag());
            // Must run before setPreviewSize, because it computes previewWidth and previewHeight
            // and adjusts camcorderProfile.
            selectVideoProfile(params);

            params.setPreviewSize(previewWidth, previewHeight);
            // PreviewHelper gets the same size, so its processing matches the buffers delivered to
            // onPreviewFrame.
            previewHelper.setPreviewSize(previewWidth, previewHeight);

            try {
                camera.setParameters(params);
            } catch (Exception exp) {
                exp.printStackTrace();
                WLogger.i("we-camera", "Camera.setParameters.setPreviewSize failed!!: " + exp.getLocalizedMessage());
            }

            try {
                params = camera.getParameters();
            } catch (Exception exp) {
                exp.printStackTrace();
                WLogger.i("we-camera", "mCamera.getParameters failed!" + exp.getLocalizedMessage());
            }

            // The 30000 target uses the API's fps-times-1000 units, i.e. 30 frames per second.
            // Fixed-focus devices and the listed models skip selectPreviewFps. They only replace a
            // fixed current range (min equal to max) with the first variable range the driver
            // lists, and leave it unchanged when every listed range is fixed.
            if ((!focusModeFixed) && !Build.MODEL.equals("SM-G9008V") && !Build.MODEL.equals("SM-N9106W") &&
                    !Build.MODEL.equals("vivo Y67A") && !Build.MODEL.equals("M2017") &&
                    !Build.MODEL.equals("SM-G9006V") && !Build.MODEL.equals("SM-G9006W") &&
                    !Build.MODEL.equals("SM-G9009W") && !Build.MODEL.equals("SM-G9008W") &&
                    !Build.MODEL.equals("HTC D10w") && !Build.MODEL.equals("LG-K430")) {
                int previewfps = 30000; //对默认摄像头预览帧率的进行设置
                int fps = selectPreviewFps(params, previewfps);
                WLogger.i("we-camera", "choose camera fps is : " + fps);
            } else {
                WLogger.d("we-camera", "The Phone Model is " + Build.MODEL);
                for (int[] entry : params.getSupportedPreviewFpsRange()) {
                    WLogger.i("we-camera", "entry: " + entry[0] + " - " + entry[1]);
                }
                int[] range = new int[2];
                params.getPreviewFpsRange(range);
                WLogger.d("we-camera", "parameters getPreviewFpsRange=" + range[0] + "-" + range[1]);
                if (range[0] == range[1]) {
                    for (int[] entry : params.getSupportedPreviewFpsRange()) {
                        if (entry[0] != entry[1]) {
                            params.setPreviewFpsRange(entry[0], entry[1]);
                            WLogger.d("we-camera", "new choose range is " + entry[0] + "-" + entry[1]);
                            break;
                        }
                    }
                }
            }


            try {
                camera.setParameters(params);
            } catch (Exception exp) {
                exp.printStackTrace();
                WLogger.i("we-camera", "Camera.setParameters.preview fps failed!!: " + exp.getLocalizedMessage());
            }

            try {
                params = camera.getParameters();
            } catch (Exception exp) {
                exp.printStackTrace();
                WLogger.i("we-camera", "mCamera.getParameters failed!" + exp.getLocalizedMessage());
            }

            //debug
            int[] rangeFps = new int[2];
            // The values read back here are only logged and not used further.
            params.getPreviewFpsRange(rangeFps);
            int setFps = params.getPreviewFrameRate();
            WLogger.d("we-camera", "after set parameters getPreviewFpsRange=" + rangeFps[0] + "-" + rangeFps[1] + " ;after set parameter fps=" + setFps);


            Camera.Size procSize = params.getPreviewSize();
            WLogger.i("we-camera", "camera preview size is " + procSize.width + " " + procSize.height);
            // cameraOpened becomes true only here. onPreviewReady therefore fires after
            // configuration but before any preview runs; the preview starts later in startPreview.
            cameraOpened = true;


            listener.onPreviewReady();
        } else {
            // Reached when several cameras exist but none has the requested facing.
            reportError(-1, "do not find front camera");
            return false;
        }

        return cameraOpened;
    }

    /**
     * Releases in dependency order. An active recording is stopped first so MediaRecorder gives up
     * the camera; then the preview callback is removed and PreviewHelper released; then the camera
     * itself is released. camera is nulled in finally, so a failed release still leaves the
     * controller closed. With no camera the method only logs.
     */
    final void closeCamera() {
        WLogger.i("we-camera", "closeCamera start");
        if (camera != null) {
            if (recording) {
                stopMediaRecord();
            }

            try {
                if (previewing) {
                    previewing = false;
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                    previewHelper.release();
                    WLogger.i("we-camera", "stop preview, not previewing");
                }
            } catch (Exception e) {
                e.printStackTrace();
                WLogger.i("we-camera", "Error setting camera preview: " + e.toString());
            }

            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
                WLogger.i("we-camera", "Error setting camera preview: " + e.toString());
            } finally {
                camera = null;
            }
        }
        WLogger.i("we-camera", "closeCamera end");
    }

    /**
     * Takes the camera back after MediaRecorder used it, since Camera.reconnect re-locks it for
     * this process. It then restarts the preview on surfaceHolder with this controller as the
     * frame callback. Failures are reported with code -60.
     */
    private void reconnectCamera() {
        if (camera != null) {
            try {
                camera.reconnect();
                camera.stopPreview();
                camera.setPreviewDisplay(surfaceHolder);
                camera.setPreviewCallback(this);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                WLogger.d("we-camera", "reconnect camera failed:" + e.toString());
                reportError(-60, "reconnect camera failed:" + e.toString());
            }
        }
    }

    /**
     * Builds and prepares a MediaRecorder on the open camera. It returns true only when prepare()
     * succeeds, so startMediaRecord calls start() only then. It needs a running preview and a
     * profile; otherwise it returns false without reporting. Bitrate is set to 800 * 1024 = 819200
     * bit/s and audio to 16 kHz, with H.264 in MPEG-4 forced before setProfile.
     */
    private boolean prepareRecorder() {
        if (previewing && (camcorderProfile != null)) {
            camcorderProfile.videoBitRate = 800 * 1024;
            camcorderProfile.audioSampleRate = 16000;
            WLogger.i("we-camera", "recorder video size: " + camcorderProfile.videoFrameWidth + " x " + camcorderProfile.videoFrameHeight);
            try {
                mediaRecorder = new MediaRecorder();
                // The camera must be unlocked before MediaRecorder.setCamera. Each failure path
                // below locks it again so this process regains control.
                camera.unlock();

                mediaRecorder.setCamera(camera);
                mediaRecorder.setOrientationHint(hintOrientation);
                // Both sources have to be set before setProfile, as MediaRecorder requires that
                // order.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                camcorderProfile.videoCodec = MediaRecorder.VideoEncoder.H264;
                camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
                mediaRecorder.setProfile(camcorderProfile);
                videoPath = createVideoPath(context);
                // A missing path aborts with code -10 only when the SDK requires a video check.
                if (videoPath == null) {
                    WLogger.d("we-camera", "get video file path failed");
                    if (WbCloudFaceVerifySdk.getInstance().isCheckVideo()) {
                        reportError(-10, "get video file path failed");
                        mediaRecorder.reset();
                        mediaRecorder.release();
                        mediaRecorder = null;
                        camera.lock();
                        return false;
                    }
                }
                WLogger.i("we-camera", "Video Path: " + videoPath);
                mediaRecorder.setOutputFile(videoPath);
                mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
                mediaRecorder.prepare();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                WLogger.i("we-camera", "Exception preparing MediaRecorder: " + e.getMessage());
                if (null != mediaRecorder) {
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                camera.lock();
                // When video is mandatory the failure is reported as -20. Otherwise the recording
                // is dropped without a report, and reconnectCamera restores the preview.
                if (WbCloudFaceVerifySdk.getInstance().isCheckVideo()) {
                    reportError(-20, "Exception preparing MediaRecorder: " + e.getMessage());
                } else {
                    WLogger.d("we-camera", "ignore Exception preparing MediaRecorder,reconnect camera");
                    reconnectCamera();
                }

            }
        }
        return false;
    }

    /**
     * Only the first call, while no thread exists, creates the facecheck HandlerThread and turns
     * on frame processing. The method does nothing when face check was disabled in the
     * constructor. No handler is attached here; the processing itself happens in onPreviewFrame.
     */
    public void startFaceCheck() {
        if (!useFaceCheck) {
            return;
        }
        if (faceCheckThread == null) {
            WLogger.i("we-camera", "start faceCheck thread");
            faceCheckActive = true;
            faceCheckStopped = false;
            faceCheckThread = new HandlerThread("facecheck");
            faceCheckThread.start();
        }
    }

    /**
     * Blocks the caller for about 500 ms before quitting the thread, then waits for it with join.
     * If join is interrupted the thread reference is kept, but faceCheckActive is still cleared,
     * so frames stop being processed.
     */
    public void stopFaceCheck() {
        if (!useFaceCheck) {
            return;
        }

        if (faceCheckThread == null) {
            return;
        }
        WLogger.i("we-camera", "stop faceCheck thread");
        try {
            Thread.sleep(500, 0);
        } catch (InterruptedException exp) {
            exp.printStackTrace();
        }
        faceCheckThread.quitSafely();
        try {
            faceCheckThread.join();
            faceCheckThread = null;
        } catch (InterruptedException exp) {
            exp.printStackTrace();
        }
        faceCheckActive = false;
        faceCheckStopped = true;
        WLogger.i("we-camera", "stop faceCheck thread finish");
    }

    /**
     * Creates the single CameraBackground looper and its Handler once; later calls do nothing
     * while it exists. Tasks posted to cameraHandler run one at a time in post order, which keeps
     * open, preview start, recording and close in sequence.
     */
    public void startCameraThread() {
        if (!useCameraThread) {
            return;
        }

        if (cameraThread == null) {
            WLogger.i("we-camera", "start camera thread");
            cameraThreadStopped = false;
            cameraThread = new HandlerThread("CameraBackground");
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());
        }
    }

    /**
     * quitSafely lets messages already due, such as a close task posted just before, run before
     * the looper ends, and join waits for that. The 500 ms sleep before it also blocks the caller.
     * cameraHandler is nulled only after a successful join; later posts then report -30.
     */
    public void stopCameraThread() {
        if (!useCameraThread) {
            return;
        }
        if (cameraThread == null) {
            return;
        }
        WLogger.i("we-camera", "stop camera thread");
        try {
            Thread.sleep(500, 0);
        } catch (InterruptedException exp) {
            exp.printStackTrace();
        }
        cameraThread.quitSafely();
        try {
            cameraThread.join();
            cameraThread = null;
            cameraHandler = null;
        } catch (InterruptedException exp) {
            exp.printStackTrace();
        }
        cameraThreadStopped = true;
        WLogger.i("we-camera", "stop camera thread finish");
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * In thread mode the request is queued behind any pending open or preview task. If the thread
     * is not running, the call fails with -30 rather than running synchronously.
     */
    public void startRecording() {
        WLogger.i("we-camera", "interface start media record : ");
        if (useCameraThread) {
            if (cameraHandler != null) {
                cameraHandler.post(new StartRecordTask(this));
            } else {
                reportError(-30, "back thread is not running");
            }
        } else {
            startMediaRecord();
            recordStopped = false;
        }
    }

    /**
     * Mirror of startRecording: queued in thread mode, otherwise the recording stops at once and
     * recordStopped is set.
     */
    public void stopRecording() {
        WLogger.i("we-camera", "interface stop media record : ");
        if (useCameraThread) {
            if (cameraHandler != null) {
                cameraHandler.post(new StopRecordTask(this));
            } else {
                reportError(-30, "back thread is not running");
            }
        } else {
            stopMediaRecord();
            recordStopped = true;
        }
    }

    /**
     * A second call while recording only logs. When the preview is not running, -2 is reported,
     * and prepareRecorder then returns false because it checks previewing too.
     */
    public void startMediaRecord() {
        WLogger.i("we-camera", "startMediaRecord start");
        if (!previewing) {
            reportError(-2, "start record,but camera is not previewing");
        }
        String rst = "";
        if (recording) {
            rst = "waring is already in recode state";
        } else {
            if (prepareRecorder()) {
                try {
                    // recording becomes true only after start() succeeds, so stopMediaRecord and
                    // closeCamera skip the stop for a recorder that never started.
                    mediaRecorder.start();
                    recording = true;
                } catch (RuntimeException rte) {
                    rte.printStackTrace();
                    WLogger.d("we-camera", "start media record failed: " + rte.toString());
                    if (WbCloudFaceVerifySdk.getInstance().isCheckVideo()) {
                        reportError(-21, "start media record failed: " + rte.toString());
                    } else {
                        WLogger.d("we-camera", "ignore start record failed,reconnect camera");
                        reconnectCamera();
                    }
                }
            }
            rst = "startMediaRecord end";
        }
        WLogger.i("we-camera", rst);
    }

    /**
     * Does nothing unless a recording is running. The mode chooses the branch: other modes stop,
     * release and re-lock the camera. MIDDLE mode stops, then calls reconnectCamera, which also
     * restarts the preview.
     */
    public void stopMediaRecord() {
        WLogger.i("we-camera", "stop media record : " + recording);
        if (!recording) {
            return;
        }

        if (!mode.equals(FaceVerifyStatus.Mode.MIDDLE)) {
            WLogger.i("we-camera", "Easy or Advanced mode stops Record!");
            if (mediaRecorder != null) {
                try {
                    // recording is cleared before stop(), so a failing stop still leaves the
                    // controller in the idle state.
                    recording = false;
                    mediaRecorder.stop();
                } catch (Exception err) {
                    err.printStackTrace();
                    String rst = "stop media recode failed: " + err.toString();
                    WLogger.i("we-camera", rst);
                    reportError(-20, rst);
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                    if (null != camera) {
                        camera.lock();
                    }
                    return;
                }
            }
            if (null != mediaRecorder) {
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }
            if (null != camera) {
                camera.lock();
            }

        } else {
            WLogger.i("we-camera", "Middle mode stops Record!");
            if (mediaRecorder != null) {
                try {
                    recording = false;
                    mediaRecorder.stop();
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                } catch (Exception err) {
                    err.printStackTrace();
                    String rst = "stop media recode failed: " + err.toString();
                    WLogger.i("we-camera", rst);
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                    // In MIDDLE mode a failed stop ends the method only when video is required;
                    // otherwise it falls through to the reconnect.
                    if (WbCloudFaceVerifySdk.getInstance().isCheckVideo()) {
                        reportError(-20, rst);
                        return;
                    }
                }
            }
            WLogger.i("we-camera", "midMode reconnect camera");
            reconnectCamera();
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getCurrentStepName() {
        return previewHelper.getCurrentStepName();
    }

    /**
     * True when the package manager resolves the explicit login activity component to at least one
     * activity. Each call runs a fresh query, and openCamera calls it twice.
     */
    public boolean hasGioneeAccount() {
        Intent intent = new Intent();
        intent.setClassName("com.gionee.account", "com.gionee.account.activity.LoginActivity");
        List list = this.context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Rates use the Camera API's fps-times-1000 units. First choice is a fixed supported range
     * equal to the target, e.g. [30000, 30000] for 30000. Otherwise the target is clamped into the
     * current range: with [15000, 20000] it becomes 20000, and a fixed current range just uses its
     * value. The rate is written into params in the same units; the caller still has to call
     * setParameters.
     */
    public static int selectPreviewFps(Camera.Parameters params, int previewfps) {
        for (int[] entry : params.getSupportedPreviewFpsRange()) {
            WLogger.i("we-camera", "entry: " + entry[0] + " - " + entry[1]);
            if ((entry[0] == entry[1]) && (entry[0] == previewfps)) {
                params.setPreviewFpsRange(entry[0], entry[1]);
                WLogger.i("we-camera", "use preview fps range: " + entry[0] + " " + entry[1]);
                return entry[0];
            }
        }

        int[] fpsArr = new int[2];
        params.getPreviewFpsRange(fpsArr);
        int fpsMin = fpsArr[0];
        int fpsMax = fpsArr[1];
        int fps = 0;
        if (fpsMin != fpsMax) {
            fps = previewfps;
            if (fps > fpsMax) {
                fps = fpsMax;
            }

            if (fps < fpsMin) {
                fps = fpsMin;
            }
        } else {
            fps = fpsMin;
        }

        // Falls back to the legacy comma-separated list of whole-fps rates, matching fps / 1000
        // against the string as a substring. Example: fps 20000 and list "15,30": "20" is absent,
        // 15000 is not above 20000 but 30000 is, so 30 is set and 30000 returned.
        String supportedFpsString = params.get("preview-frame-rate-values");
        if (!TextUtils.isEmpty(supportedFpsString) && (!supportedFpsString.contains(String.valueOf(fps / 1000)))) {
            String[] supportedFpsStr = supportedFpsString.split(",");

            // take the first supported rate above the chosen one
            for (String item : supportedFpsStr) {
                int itemFps = Integer.parseInt(item) * 1000;
                if (fps < itemFps) {
                    params.setPreviewFrameRate(itemFps / 1000);
                    return itemFps;
                }
            }

            // When no listed rate is higher, fps is capped at the last entry; e.g. 35000 with list
            // "15,30" becomes 30000.
            if (supportedFpsStr.length > 0) {
                int lastFps = Integer.parseInt(supportedFpsStr[supportedFpsStr.length - 1]) * 1000;
                if (fps > lastFps) {
                    fps = lastFps;
                }
            }
        }

        // setPreviewFrameRate takes whole frames per second, so 30000 becomes 30.
        params.setPreviewFrameRate(fps / 1000);
        return fps;
    }

    public void stopPreviewHelper() {
        previewHelper.stop();
    }

    /**
     * Called for every preview frame while the callback is installed, but acts only while face
     * check is active. Frames in the PREVIEW, FINDFACE and ACTIVEDETECT steps go to PreviewHelper
     * with the current preview size. The first frame in the UPLOAD step becomes the blurred
     * snapshot; other steps ignore the frame.
     */
    @Override
    public void onPreviewFrame(byte[] frameData, Camera frameCamera) {
        if (faceCheckActive) {
            if (faceVerifyStatus.getCurrentStep() != null) {
                if (faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.PREVIEW) || faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINDFACE)) {
                    previewHelper.processFrame(frameData, previewWidth, previewHeight);
                } else if (faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.ACTIVEDETECT)) {
                    previewHelper.processFrame(frameData, previewWidth, previewHeight);
                } else if (faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.UPLOAD) && lastPicShown == false) {
                    showLastPic(frameData);
                    lastPicShown = true;
                }
            } else {
                WLogger.e("we-camera", "faceVerifyStatus.getmCurrentStep()=null");

            }
        }
    }

    /**
     * Starts the preview once the surface exists. It tests the stored surfaceHolder, not the
     * holder argument, so setSurfaceHolder must have run. startPreview ignores repeat calls while
     * a preview is running.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int fmt, int width, int height) {
        WLogger.i("we-camera", "surfaceChanged");
        if (surfaceHolder.getSurface() == null) {
            return;
        }
        if (useCameraThread) {
            if (cameraHandler != null) {
                cameraHandler.post(new StartPreviewTask(this, holder));
            } else {
                reportError(-30, "back thread is not running");
            }
        } else {
            startPreview(holder);
        }


    }

    /**
     * Clears the previous result, then opens the camera. In thread mode the background thread is
     * started here, so it exists before surfaceChanged posts the preview task.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        WLogger.i("we-camera", "surfaceCreated");
        this.result.reset();
        if (useCameraThread) {
            this.startCameraThread();
            if (cameraHandler != null) {
                cameraHandler.post(new OpenCameraTask(this));
            } else {
                reportError(-30, "back thread is not running");
            }
        } else {
            openCamera();
        }
    }

    /**
     * Unregisters this callback first. In thread mode the close task is queued, face check is
     * stopped, and stopCameraThread joins the thread so the queued close runs before the looper
     * exits. The caller blocks for at least 500 ms, or about 1 s when face check was active.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        WLogger.i("we-camera", "surfaceDestroyed");
        holder.removeCallback(this);
        if (useCameraThread) {
            if (cameraHandler != null) {
                cameraHandler.post(new CloseCameraTask(this));
                if (faceCheckActive) {
                    this.stopFaceCheck();
                }
                this.stopCameraThread();
            } else {
                reportError(-30, "back thread is not running");
            }
        } else {
            closeCamera();

        }
    }

    /**
     * Treats the bytes as an NV21 image previewHeight wide and previewWidth tall, the swapped
     * layout of the rotated buffers that showLastPic passes in. It compresses the whole frame to
     * JPEG at quality 90 and decodes that into a Bitmap, which is null when decoding fails.
     */
    private Bitmap decodeFrame(byte[] data) {
        Bitmap frame = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.reset();

        Rect rect = new Rect(0, 0, getPreviewHeight(), getPreviewWidth());
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, getPreviewHeight(), getPreviewWidth(), null);
        yuvImage.compressToJpeg(rect, 90, baos);
        frame = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
        try {
            baos.reset();
            baos.close();
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return frame;
    }

    /**
     * Same JPEG round trip for an NV21 buffer of the given width and height; used for the
     * unrotated tag-1 case.
     */
    private Bitmap decodeFrame(byte[] data, int width, int height) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 90, baos);
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
    }


    /**
     * Acts only when a camera is open and no preview runs. PreviewHelper.stop runs before
     * startPreview, and bindViews plus code 0 "success" follow once the preview is running. IO and
     * runtime failures are reported with -2, and previewing stays false.
     */
    void startPreview(SurfaceHolder holder) {
        try {
            if ((camera != null) && (!previewing)) {
                camera.setPreviewDisplay(holder);
                camera.setPreviewCallback(this);
                stopPreviewHelper();
                camera.startPreview();
                previewing = true;
                WLogger.i("we-camera", "start preview, is previewing");
                previewHelper.bindViews(previewLayout, tipView);
                result.setCode(0);
                result.setMessage("success");
                listener.onResult(result);
            }
        } catch (IOException exp) {
            exp.printStackTrace();
            reportError(-2, "IOException in camera preview: " + exp.getMessage());
        } catch (RuntimeException rte) {
            rte.printStackTrace();
            reportError(-2, "RunException in camera preview: " + rte.getMessage());
        }
    }

    /**
     * The target is normalised to landscape: w is the larger argument and h the smaller. The first
     * pass keeps sizes whose width/height ratio is within 0.001 of w/h and picks the height
     * closest to h, ties keeping the earlier entry. Example: target 720 x 480 (1.5) over 1280 x
     * 720, 720 x 480 and 1080 x 720 picks 720 x 480. With no ratio match, the closest height wins;
     * null only for a null or empty list.
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) {
            return null;
        }

        Camera.Size ret = null;

        int w = Math.max(width, height);
        int h = Math.min(width, height);

        double aspectRatio = (double) w / (double) h;
        double deta = 0.001;

        double hDeta = Double.MAX_VALUE;
        double rDeta = Double.MAX_VALUE;
        WLogger.d("we-camera", "sizes size=" + sizes.size());
        for (Camera.Size entry : sizes) {
            double e_rate = (double) entry.width / (double) entry.height;
            if (Math.abs(e_rate - aspectRatio) <= deta) {
                if (Math.abs(entry.height - h) < hDeta) {
                    hDeta = Math.abs(entry.height - h);
                    ret = entry;
                }
            }
        }

        if (ret == null) {
            WLogger.i("we-camera", "No preview size match the aspect ratio");
            for (Camera.Size entry : sizes) {
                if (Math.abs(entry.height - h) < rDeta) {
                    rDeta = Math.abs(entry.height - h);
                    ret = entry;
                }
            }
        }
        return ret;
    }

    /**
     * Builds a path VID_<currentTimeMillis>.mp4 inside an openaccount folder under the app's
     * internal files directory, creating the folder when absent. Returns null when the folder
     * cannot be created; the file itself is not created here.
     */
    public static String createVideoPath(Context context) {
        String sdPath = context.getFilesDir().getPath() + File.separator + "openaccount";
        File file = new File(sdPath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                WLogger.i("we-camera", "failed to createAdapter media dir!");
                return null;
            }
        }
        String timeStamp = "" + System.currentTimeMillis();
        String mediaFile = "VID_" + timeStamp + ".mp4";
        String mediaPath = file.getPath() + File.separator + mediaFile;
        WLogger.d("we-camera", "test video path=" + mediaPath);
        return mediaPath;
    }

    /**
     * Chooses the conversion by the CameraTag value: 1 decodes the frame as is, and 6 passes it
     * through FrameRotator.rotateClockwise90. 5 and 7 use rotateClockwise90 and rotateClockwise270
     * and then mirror horizontally. Each bitmap is blurred and sent through onBlurredFrame. A null
     * bitmap or blur is only logged, and any other tag does nothing.
     */
    private void showLastPic(byte[] frameData) {
        WLogger.d("we-camera", "showLastPic");
        Bitmap bitmap = null;
        switch (CameraTag.getInstance().getTag()) {

            case 1:
                WLogger.d("we-camera", "showLastPic ROTATE_CLOCKWISE_0");
                bitmap = decodeFrame(frameData, previewWidth, previewHeight);
                if (bitmap != null) {
                    Bitmap blur = BitmapBlur.blur(context, bitmap);
                    if (blur != null) {
                        listener.onBlurredFrame(blur);
                    } else {
                        WLogger.e("we-camera", "showLastPic blur is null");
                    }
                } else {
                    WLogger.e("we-camera", "onPreviewFrame bitmap is null");
                }
                break;

            case 6:
                WLogger.d("we-camera", "showLastPic ROTATE_CLOCKWISE_90");
                byte[] newData_1 = FrameRotator.rotateClockwise90(frameData, previewWidth, previewHeight);
                bitmap = decodeFrame(newData_1);
                if (bitmap != null) {
                    Bitmap blur = BitmapBlur.blur(context, bitmap);
                    if (blur != null) {
                        listener.onBlurredFrame(blur);
                    } else {
                        WLogger.e("we-camera", "showLastPic blur is null");
                    }
                } else {
                    WLogger.e("we-camera", "onPreviewFrame bitmap is null");
                }
                break;

            case 7:
                WLogger.d("we-camera", "showLastPic ROTATE_CLOCKWISE_270_MIRROR");
                byte[] newData_2 = FrameRotator.rotateClockwise270(frameData, previewWidth, previewHeight);
                bitmap = decodeFrame(newData_2);
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    // postScale(-1, 1) flips left to right; createBitmap applies it with filtering
                    // into a new bitmap of the same size.
                    matrix.postScale(-1, 1);
                    Bitmap mirrorBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    Bitmap blur = BitmapBlur.blur(context, mirrorBitmap);
                    if (blur != null) {
                        listener.onBlurredFrame(blur);
                    } else {
                        WLogger.e("we-camera", "showLastPic blur is null");
                    }
                } else {
                    WLogger.e("we-camera", "onPreviewFrame bitmap is null");
                }
                break;


            case 5:
                WLogger.d("we-camera", "showLastPic ROTATE_CLOCKWISE_90_MIRROR");
                byte[] newData_3 = FrameRotator.rotateClockwise90(frameData, previewWidth, previewHeight);
                bitmap = decodeFrame(newData_3);
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(-1, 1);
                    Bitmap mirrorBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    Bitmap blur = BitmapBlur.blur(context, mirrorBitmap);
                    if (blur != null) {
                        listener.onBlurredFrame(blur);
                    } else {
                        WLogger.e("we-camera", "showLastPic blur is null");
                    }
                } else {
                    WLogger.e("we-camera", "onPreviewFrame bitmap is null");
                }
                break;
        }
    }

    /**
     * Overwrites the shared result and notifies the listener if there is one. It only reports and
     * stops nothing; each caller decides whether to carry on.
     */
    public void reportError(int errCode, String err) {
        result.setCode(errCode);
        result.setMessage(err);
        WLogger.e("we-camera", err);
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /**
     * Chooses the recording profile (480p first, then 720p, else the highest) and derives the
     * preview size from it, so preview frames and video match as closely as the driver allows.
     * Results land in previewWidth, previewHeight and the profile's frame size, which openCamera
     * applies next.
     */
    private void selectVideoProfile(Camera.Parameters params) {
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
            camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
            WLogger.d("TAG", "480P mCamcorderProfile:" + camcorderProfile.videoFrameWidth + "x" + camcorderProfile.videoFrameHeight);
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
            camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
            WLogger.d("TAG", "720P mCamcorderProfile:" + camcorderProfile.videoFrameWidth + "x" + camcorderProfile.videoFrameHeight);
        } else {
            camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
            WLogger.d("TAG", "High mCamcorderProfile:" + camcorderProfile.videoFrameWidth + "x" + camcorderProfile.videoFrameHeight);
        }

        List<Camera.Size> video_sizes = params.getSupportedVideoSizes();
        if (video_sizes != null) {
            for (Camera.Size size : video_sizes) {
                WLogger.i("we-camera", "video size : " + size.width + " " + size.height);
            }
        }

        List<Camera.Size> preview_sizes = params.getSupportedPreviewSizes();
        if (preview_sizes != null) {
            for (Camera.Size size : preview_sizes) {
                WLogger.i("we-camera", "preview size : " + size.width + " " + size.height);
            }
        }
        if (camcorderProfile != null) {
            // A null video size list means the device reports no separate video sizes. That branch
            // therefore copies the chosen preview size back into the profile so both are recorded
            // at one size.
            List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();
            //可获取支持的预览的大小
            if (params.getSupportedVideoSizes() == null) {
                //video尺寸在预览界面选择过错的情况下，适配以前的视频尺寸
                previewWidth = camcorderProfile.videoFrameWidth;
                previewHeight = camcorderProfile.videoFrameHeight;
                WLogger.i("we-camera", "preview size from profile is : " + previewWidth + " " + previewHeight);
                //如果我们的预览尺寸在sdk中也能找到的话 ，以sdk尺寸为准，否则采用与视频分辨率最接近的大小640 * 480
                Camera.Size optimalSize = chooseSize(supportedPreviewSizes, camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                // Example: a 720 x 480 profile with supported sizes 1280 x 720 and 720 x 480 keeps
                // 720 x 480. A null or empty list falls back to 640 x 480.
                if (optimalSize != null) {
                    previewWidth = optimalSize.width;
                    previewHeight = optimalSize.height;
                } else {
                    WLogger.i("we-camera", "do not find proper preview size, use default");
                    previewWidth = 640;
                    previewHeight = 480;
                }
                //根据最终计算得到的预览尺寸 调整采集视频的分辨率
                camcorderProfile.videoFrameWidth = previewWidth;
                camcorderProfile.videoFrameHeight = previewHeight;
            } else {
                //默认使用系统推荐的搭配
                Camera.Size supportPreferredSize = params.getPreferredPreviewSizeForVideo();

                // The driver's preferred preview size for video caps the area. Any supported
                // preview size with more pixels is removed, so with 1280 x 720 preferred (921600)
                // a 1920 x 1080 entry goes. The iterator removes from the list that chooseSize
                // then searches.
                int preferredResolution = supportPreferredSize.width * supportPreferredSize.height;
                WLogger.d("we-camera", "preferred.width=" + supportPreferredSize.width + ";preferred.height=" + supportPreferredSize.height + "; product=" + preferredResolution);
                if (supportedPreviewSizes != null) {
                    WLogger.d("we-camera", "before sizes size=" + supportedPreviewSizes.size());
                    for (Iterator<Camera.Size> iterator = supportedPreviewSizes.iterator(); iterator.hasNext(); ) {
                        Camera.Size size = iterator.next();
                        WLogger.i("we-camera", "size: " + size.width + "<>" + size.height);
                        if (size.width * size.height > preferredResolution) {
                            //大于预览 小于采集分辨率的过滤
                            iterator.remove();
                            WLogger.d("we-camera", "> true,removed");
                        }
                    }
                }
                WLogger.d("we-camera", "after sizes size=" + supportedPreviewSizes.size());

                Camera.Size optimalSize = chooseSize(supportedPreviewSizes, camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                if (optimalSize != null) {
                    previewWidth = optimalSize.width;
                    previewHeight = optimalSize.height;
                } else {
                    WLogger.i("we-camera", "do not find proper preview size, use default");
                    previewWidth = 640;
                    previewHeight = 480;
                }
                String model = android.os.Build.MODEL;
                WLogger.d("we-camera", "build.model=" + model);
                // Two listed models get a fixed preview size here, regardless of the search
                // result.
                if (model.equals("GT-I9508")) {
                    WLogger.d("we-camera", "GT-I9508 need to reform preview size");
                    previewWidth = 1280;
                    previewHeight = 720;
                } else if (model.equals("Coolpad 5263S")) {
                    WLogger.d("we-camera", "Coolpad 5263S need to reform preview size");
                    previewWidth = 640;
                    previewHeight = 480;
                }
            }
            WLogger.i("we-camera", "select preview size is : " + previewWidth + " " + previewHeight);

            //设置cameramate录像尺寸 如果发现选定的尺寸是一个比较激进的尺寸，而系统并不一定支持
            List<Camera.Size> sizes = params.getSupportedVideoSizes();
            // When the profile's frame size is missing from the device's video size list,
            // recording falls back to 640 x 480. With no list at all, the size is kept.
            if (sizes != null) {
                boolean find_size = false;
                for (int i = 0; i < sizes.size(); ++i) {
                    Camera.Size size = sizes.get(i);
                    if ((size.width == camcorderProfile.videoFrameWidth) && (size.height == camcorderProfile.videoFrameHeight) ){
                        find_size = true;
                    }
                }
                if (find_size == false) {
                    camcorderProfile.videoFrameWidth = 640;
                    camcorderProfile.videoFrameHeight = 480;
                }
            }
            WLogger.d("we-camera", "select video size mCamcorderProfile:" + camcorderProfile.videoFrameWidth + "x" + camcorderProfile.videoFrameHeight);
        } else {
            // With a null profile, prepareRecorder returns false. Only the preview size is set:
            // 640 x 480, or 1280 x 720 on one listed model.
            WLogger.e("we-camera", "CamcorderProfile is null!");
            WLogger.i("we-camera", "do not find proper preview size, use default");
            previewWidth = 640;
            previewHeight = 480;
            String model = android.os.Build.MODEL;
            if (model.equals("GT-I9508")) {
                WLogger.d("we-camera", "GT-I9508 need to reform preview size");
                previewWidth = 1280;
                previewHeight = 720;
            }
        }

    }

    /**
     * Stores the holder used by surfaceChanged, reconnectCamera and prepareRecorder, and registers
     * this controller for its callbacks. It must be called before the surface is created, or
     * surfaceCreated will not reach this object.
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        surfaceHolder.addCallback(this);
    }

    /**
     * Chooses between the two stop paths in stopMediaRecord.
     */
    public void setMode(FaceVerifyStatus.Mode mode) {
        this.mode = mode;
    }

    public String getPicPath() {
        return previewHelper.getPicPath();
    }
}
