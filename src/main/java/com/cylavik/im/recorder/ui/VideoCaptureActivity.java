/*
 * Records a short clip with the chosen camera and hands the file back to the caller. The surface
 * callback opens the camera and starts the preview, the record button starts MediaRecorder on that
 * camera, and a main-thread tick drives the progress bar and stops recording at the time limit. A
 * recording that is too short, or whose stop fails, deletes the file and returns to the ready
 * state; otherwise the confirm layout offers confirm or retake. Switching camera and retaking only
 * finish with a result code, and the caller reopens the screen. The recorder borrows the shared
 * camera through unlock and gives it back with lock.
 */
package com.cylavik.im.recorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.cylavik.im.ijkplayer.R;
import com.cylavik.im.recorder.widget.RecordProgressLayout;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * 短视频录制(android.hardware.Camera + MediaRecorder)。
 * 入参 com.jmolsmobile.extracamerafacing：true 用前置摄像头。
 * 结果：RESULT_OK + com.jmolsmobile.extraoutputfilename(录好的 mp4)；RESULT_SWITCH_CAMERA(578465)
 * + extracamerafacing：调用方换摄像头重开本页；RESULT_RETAKE(1001)：调用方重开本页；RESULT_CANCELED：取消。
 */
public class VideoCaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = "VideoCaptureActivity";

    public static final String EXTRA_OUTPUT_FILENAME = "com.jmolsmobile.extraoutputfilename";
    public static final String EXTRA_CAMERA_FACING = "com.jmolsmobile.extracamerafacing";
    public static final int RESULT_SWITCH_CAMERA = 578465;
    public static final int RESULT_RETAKE = 1001;
    /** 最长录制时长，毫秒 */
    private static final int MAX_DURATION_MS = 15000;
    /**
     * Clips shorter than this, counted from a successful start, are deleted as too short.
     */
    private static final int MIN_DURATION_MS = 1000;

    /**
     * Read once in onCreate; the switch button only sends back the opposite value.
     */
    private boolean isFront;
    private Camera mCamera;
    private int mCameraId;
    private MediaRecorder mRecorder;
    private SurfaceHolder mHolder;
    private RecordProgressLayout mProgressLayout;
    private View mBtnRecord;
    private View mBtnSwitch;
    private View mConfirmLayout;
    private File mOutputFile;
    private boolean isRecording;
    private long mStartTime;
    /**
     * Bound to the main looper, so the tick reads the flags and touches views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Returns without rescheduling once recording has stopped, so a tick that runs late
            // ends the loop.
            if (!isRecording) {
                return;
            }
            // Example: 2500 ms elapsed passes 2 seconds and 2500 ms to the bar. The tick repeats
            // every 100 ms until elapsed reaches 15000, then stops the recording itself.
            long elapsed = SystemClock.elapsedRealtime() - mStartTime;
            mProgressLayout.updateRecordingPercent((int) (elapsed / 1000), (int) elapsed);
            if (elapsed >= MAX_DURATION_MS) {
                stopRecording();
            } else {
                mHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_capture);
        isFront = getIntent().getBooleanExtra(EXTRA_CAMERA_FACING, false);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        mProgressLayout = (RecordProgressLayout) findViewById(R.id.record_progress);
        // The maximum is in milliseconds, the same unit as the second value the tick passes.
        mProgressLayout.setMax(MAX_DURATION_MS);
        mProgressLayout.updateRecordingPercent(0, 0);
        mBtnRecord = findViewById(R.id.btn_record);
        mBtnSwitch = findViewById(R.id.btn_switch_camera);
        mConfirmLayout = findViewById(R.id.confirm_layout);
        mConfirmLayout.setVisibility(View.GONE);
        mBtnRecord.setOnClickListener(this);
        mBtnSwitch.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_retake).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_record) {
            // One button toggles; a stop here may end on the too-short path instead of the confirm
            // layout.
            if (isRecording) {
                stopRecording();
            } else {
                startRecording();
            }
        } else if (id == R.id.btn_switch_camera) {
            // Ignored while recording. Otherwise it returns the opposite facing with
            // RESULT_SWITCH_CAMERA so the caller can reopen the screen with the other camera.
            if (!isRecording) {
                Intent data = new Intent();
                data.putExtra(EXTRA_CAMERA_FACING, !isFront);
                setResult(RESULT_SWITCH_CAMERA, data);
                finish();
            }
        } else if (id == R.id.btn_cancel) {
            onBackPressed();
        } else if (id == R.id.btn_retake) {
            // The clip is deleted before finishing, so RESULT_RETAKE carries no file path.
            deleteOutput();
            setResult(RESULT_RETAKE);
            finish();
        } else if (id == R.id.btn_confirm) {
            Intent data = new Intent();
            // The facing goes back too, so the caller can reopen with the same camera.
            data.putExtra(EXTRA_OUTPUT_FILENAME, mOutputFile.getAbsolutePath());
            data.putExtra(EXTRA_CAMERA_FACING, isFront);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Stops first so the recorder lets go of the file before it is deleted.
        if (isRecording) {
            stopRecording();
        }
        deleteOutput();
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera opens only once the preview surface exists, since setPreviewDisplay needs a
        // live holder; surfaceDestroyed frees it again.
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Recording must stop before the camera is released, because the recorder is using that
        // camera.
        if (isRecording) {
            stopRecording();
        }
        releaseCamera();
    }

    private void openCamera() {
        int facing = isFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        mCameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first camera with the wanted facing; if none matches, id 0 stays, whatever way
        // it faces.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                mCameraId = i;
                break;
            }
        }
        try {
            mCamera = Camera.open(mCameraId);
            mCamera.setDisplayOrientation(getCameraRotation());
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "open camera failed");
            Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
            releaseCamera();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * 预览与输出视频要转的角度，由摄像头安装方向与屏幕方向得出
     */
    private int getCameraRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int degrees;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        // Front cameras are mirrored, so the sum is subtracted from 360. Example: orientation 270
        // on an upright screen gives (360 - 270) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera example: orientation 90 with the screen turned 90 gives (90 - 90 + 360) %
        // 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }

    private void startRecording() {
        if (mCamera == null) {
            return;
        }
        // Uses the app's own movies folder, or a cache subfolder when that is unavailable; if the
        // folder cannot be created, nothing starts.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(getCacheDir(), "video");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // A timestamp in the name gives each attempt its own file.
        mOutputFile = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        try {
            // MediaRecorder can only take the camera after unlock; releaseRecorder locks it back.
            mCamera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(mCamera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Prefers the 480p profile and falls back to the camera's lowest profile when 480p is
            // missing.
            int quality = CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_LOW;
            mRecorder.setProfile(CamcorderProfile.get(mCameraId, quality));
            mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
            // 前置摄像头输出的画面与预览方向相反
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            // Continuing the front example, a preview rotation of 90 gives a hint of 270; back
            // cameras use the preview rotation as it is.
            mRecorder.setOrientationHint(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - getCameraRotation()) % 360 : getCameraRotation());
            mRecorder.setPreviewDisplay(mHolder.getSurface());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "start recording failed");
            // releaseRecorder also relocks the camera, so the preview goes on and another attempt
            // can start.
            releaseRecorder();
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // State changes only after start succeeded, so a failed start leaves the flag and the
        // switch button as they were.
        isRecording = true;
        mStartTime = SystemClock.elapsedRealtime();
        mBtnSwitch.setVisibility(View.GONE);
        mHandler.post(mTick);
    }

    private void stopRecording() {
        // Cleared first so a tick still queued cannot call stop a second time.
        isRecording = false;
        mHandler.removeCallbacks(mTick);
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        boolean ok = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就停止时 MediaRecorder 没有写出有效数据
            Log.printErrStackTrace(TAG, e, "stop recording failed");
            ok = false;
        }
        releaseRecorder();
        // Example: stopping at 800 ms fails the 1000 ms check, so the file is deleted and the bar
        // reset even if stop succeeded.
        if (!ok || duration < MIN_DURATION_MS) {
            deleteOutput();
            Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
            mBtnSwitch.setVisibility(View.VISIBLE);
            mProgressLayout.updateRecordingPercent(0, 0);
            return;
        }
        // The record button is hidden so no new clip replaces the pending one; the confirm layout
        // decides what happens next.
        mBtnRecord.setVisibility(View.GONE);
        mConfirmLayout.setVisibility(View.VISIBLE);
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            // reset then release frees the native recorder; null marks that no recorder is active.
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            try {
                // A failure to relock is only logged.
                mCamera.lock();
            } catch (RuntimeException e) {
                Log.printErrStackTrace(TAG, e, "");
            }
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void deleteOutput() {
        // Does nothing when no file was created or it was already removed.
        if (mOutputFile != null && mOutputFile.exists()) {
            mOutputFile.delete();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so it cannot run after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
