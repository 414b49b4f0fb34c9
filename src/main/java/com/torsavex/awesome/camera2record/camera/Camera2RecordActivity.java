/*
 * Starts a camera thread on each resume. Once permissions are granted and the TextureView has a
 * surface, it opens the back camera (or the first one listed) with a preview-only session, and
 * onPause tears all of this down. A record tap runs the countdown on the main handler, then
 * prepares a MediaRecorder. It then replaces the session with one that feeds both the preview and
 * the recorder, and starts the recorder only once that session is configured. cameraOpenLock keeps
 * closeCamera from racing an open still in flight; mediaRecorder, recording and countdownLeft show
 * which stage is running.
 */
package com.torsavex.awesome.camera2record.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torsavex.awesome.camera2record.Camera2Config;
import com.torsavex.awesome.camera2record.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * 录制视频: the back camera's preview; a tap on the record button counts down
 * Camera2Config.countdownSeconds and records, a second tap (once recordDurationMillis have been
 * recorded) stops. The video then goes to Camera2Config.previewActivityClass, and the path it
 * keeps comes back as this page's result (Camera2Config.videoPathExtra).
 * Extras: video_width (the video's short side, default 720), video_frame_rate (default 20),
 * video_bitrate_ratio (default 1.0).
 */
public class Camera2RecordActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "Camera2RecordActivity";
    private static final int PERMISSION_REQUEST = 0x77;

    private TextureView textureView;
    private ImageView recordButton;
    private TextView countdownText;

    /**
     * Read once from the extras in onCreate; videoWidth goes to Camera2Util as the target for both
     * the preview size and the video size.
     */
    private int videoWidth;
    private int videoFrameRate;
    private double bitrateRatio;

    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    private Size previewSize;
    private Size videoSize;
    /**
     * Degrees the sensor is turned relative to the device, later used as the recorder's
     * orientation hint; 90 stands when the camera does not report it.
     */
    private int sensorOrientation = 90;
    /**
     * One permit, held from openCamera until the StateCallback first answers, so closeCamera waits
     * for a pending open instead of missing a device that is about to arrive.
     */
    private final Semaphore cameraOpenLock = new Semaphore(1);

    private MediaRecorder mediaRecorder;
    private String videoPath;
    /**
     * True only between the recorder's start and stopRecording; recordStart holds the
     * elapsedRealtime of that start for the minimum-length check.
     */
    private boolean recording;
    private long recordStart;
    private final Handler mainHandler = new Handler();
    /**
     * Seconds still to be shown; while it is nonzero a countdown is running and a record tap does
     * not start another.
     */
    private int countdownLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera2_record);
        videoWidth = getIntent().getIntExtra("video_width", 720);
        videoFrameRate = getIntent().getIntExtra("video_frame_rate", 20);
        bitrateRatio = getIntent().getDoubleExtra("video_bitrate_ratio", 1.0);
        textureView = (TextureView) findViewById(R.id.tv_camera2_record_preview);
        recordButton = (ImageView) findViewById(R.id.iv_camera2_record_button);
        countdownText = (TextView) findViewById(R.id.tv_camera2_record_countdown);
        recordButton.setOnClickListener(this);
        countdownText.setTextColor(ContextCompat.getColor(this, Camera2Config.themeColor));
    }

    private String[] permissions() {
        return Camera2Config.enableAudio
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}
                : new String[]{Manifest.permission.CAMERA};
    }

    private boolean granted() {
        for (String permission : permissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is made on each resume because onPause quits it; camera callbacks and
        // repeating requests run on it.
        cameraThread = new HandlerThread("Camera2Record");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        if (!granted()) {
            ActivityCompat.requestPermissions(this, permissions(), PERMISSION_REQUEST);
        } else if (textureView.isAvailable()) {
            openCamera();
        } else {
            // The listener is only set when the surface is not ready yet. Returning true from
            // onSurfaceTextureDestroyed lets the TextureView release its SurfaceTexture itself.
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    openCamera();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // Drops a pending countdown tick and any posted recorder start, so nothing touches the
        // camera after it is closed below.
        mainHandler.removeCallbacksAndMessages(null);
        countdownLeft = 0;
        countdownText.setVisibility(View.GONE);
        if (recording) {
            // A recording cut short by leaving the page is stopped and its file deleted, not
            // previewed.
            stopRecording(false);
        }
        // This must come before the thread quits, because closeCamera may wait for an open whose
        // callback arrives on cameraThread.
        closeCamera();
        if (cameraThread != null) {
            cameraThread.quitSafely();
            cameraThread = null;
            cameraHandler = null;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST) {
            return;
        }
        // Any missing permission, including audio when it is enabled, ends the page with
        // RESULT_CANCELED.
        if (!granted()) {
            Toast.makeText(this, "请授予相机和录音权限", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
        // when granted, onResume runs again and opens the camera
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        boolean locked = false;
        try {
            String cameraId = null;
            // Prefers the first back-facing camera; if there is none, it falls back to the first
            // id the system lists.
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                    break;
                }
            }
            if (cameraId == null && manager.getCameraIdList().length > 0) {
                cameraId = manager.getCameraIdList()[0];
            }
            if (cameraId == null) {
                Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
                return;
            }
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            sensorOrientation = orientation == null ? 90 : orientation;
            // Without a stream map there are no output sizes to choose from, so the camera is not
            // opened.
            if (map == null) {
                return;
            }
            // A view that is not laid out yet reports 0, and 1 keeps the size arguments positive.
            int viewWidth = Math.max(textureView.getWidth(), 1);
            int viewHeight = Math.max(textureView.getHeight(), 1);
            // the sensor is landscape: its height is the portrait video's width
            previewSize = Camera2Util.chooseOptimalPreviewSize(map.getOutputSizes(SurfaceTexture.class),
                    viewWidth, viewHeight, videoWidth);
            videoSize = Camera2Util.chooseOptimalPreviewSize(map.getOutputSizes(MediaRecorder.class),
                    viewWidth, viewHeight, videoWidth);
            // If another open is still waiting for its callback, it holds the permit, and this
            // call does nothing rather than open the camera twice.
            if (!cameraOpenLock.tryAcquire()) {
                return;
            }
            locked = true;
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                // Each callback path returns the permit only once. The opening flag stops a later
                // onDisconnected or onError after onOpened from releasing it a second time and
                // letting two holders in.
                private boolean opening = true;

                private void openFinished() {
                    if (opening) {
                        opening = false;
                        cameraOpenLock.release();
                    }
                }

                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    // startPreview runs while the permit is held, so closeCamera cannot close the
                    // device between this assignment and the session request.
                    cameraDevice = camera;
                    try {
                        startPreview();
                    } finally {
                        openFinished();
                    }
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    camera.close();
                    cameraDevice = null;
                    openFinished();
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    Log.e(TAG, "camera error " + error);
                    camera.close();
                    cameraDevice = null;
                    openFinished();
                }
            }, cameraHandler);
        } catch (CameraAccessException | SecurityException e) {
            // The open threw, so no callback will return the permit; it is returned here, but only
            // if this call took it.
            if (locked) {
                cameraOpenLock.release();
            }
            Log.e(TAG, "open camera failed", e);
        }
    }

    private void closeCamera() {
        // Waits for any open still in flight, so the device its callback assigns is closed here as
        // well.
        cameraOpenLock.acquireUninterruptibly();
        if (session != null) {
            session.close();
            session = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        cameraOpenLock.release();
        releaseRecorder();
    }

    private Surface previewSurface() {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (previewSize != null) {
            // The buffer takes the chosen preview size, not the view's size, so camera frames
            // arrive at that size.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        }
        return new Surface(texture);
    }

    private void startPreview() {
        startSession(Arrays.asList(previewSurface()), CameraDevice.TEMPLATE_PREVIEW, null);
    }

    private void startSession(final List<Surface> surfaces, final int template, final Runnable onStarted) {
        // Without a device or a preview surface there is nothing to attach; the call returns and
        // onStarted never runs.
        if (cameraDevice == null || !textureView.isAvailable()) {
            return;
        }
        // A camera device runs one session at a time, so the old one is closed before the
        // replacement is asked for.
        if (session != null) {
            session.close();
            session = null;
        }
        try {
            // Every surface is a target, so in record mode the preview and the recorder receive
            // the same frames.
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(template);
            for (Surface surface : surfaces) {
                builder.addTarget(surface);
            }
            builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                    session = cameraCaptureSession;
                    try {
                        session.setRepeatingRequest(builder.build(), null, cameraHandler);
                    } catch (CameraAccessException | IllegalStateException e) {
                        Log.e(TAG, "repeating request failed", e);
                    }
                    // Runs on the camera thread, and runs even when the repeating request failed.
                    if (onStarted != null) {
                        onStarted.run();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                    // Here onStarted is not called, so a recorder prepared for this session is
                    // never started.
                    Log.e(TAG, "capture session failed");
                }
            }, cameraHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "start session failed", e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.iv_camera2_record_button) {
            return;
        }
        if (recording) {
            // Example: with recordDurationMillis 3000, a tap 2 seconds after the start only shows
            // the toast, and recording goes on.
            if (SystemClock.elapsedRealtime() - recordStart < Camera2Config.recordDurationMillis) {
                Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
                return;
            }
            stopRecording(true);
        } else if (countdownLeft == 0) {
            // Example: countdownSeconds 3 shows 3, 2, 1 one second apart, and the fourth tick
            // starts recording; 0 or a negative value starts at once.
            countdownLeft = Math.max(0, Camera2Config.countdownSeconds);
            tick();
        }
    }

    private void tick() {
        if (countdownLeft > 0) {
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(String.valueOf(countdownLeft));
            countdownLeft--;
            mainHandler.postDelayed(this::tick, 1000);
        } else {
            countdownText.setVisibility(View.GONE);
            startRecording();
        }
    }

    private void startRecording() {
        // An existing recorder means a start is still pending or recording is running, so repeated
        // calls are ignored.
        if (cameraDevice == null || videoSize == null || mediaRecorder != null) {
            return;
        }
        File file = new File(Camera2Config.getSaveDirectory(this), "VID_" + System.currentTimeMillis()
                + Camera2RecordPreviewActivity.VIDEO_SUFFIX);
        videoPath = file.getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs the sources first, then the output format, then the file and
            // encoding settings, then the encoders; calling them out of this order throws.
            if (Camera2Config.enableAudio) {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(videoPath);
            // Bitrate is width x height x frame rate x 0.2 x ratio: 1280x720 at 20 fps with ratio
            // 1.0 gives 3,686,400 bit/s.
            mediaRecorder.setVideoEncodingBitRate((int) (videoSize.getWidth() * videoSize.getHeight()
                    * videoFrameRate * 0.2 * bitrateRatio));
            mediaRecorder.setVideoFrameRate(videoFrameRate);
            mediaRecorder.setVideoSize(videoSize.getWidth(), videoSize.getHeight());
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (Camera2Config.enableAudio) {
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            // Players rotate the frames by this hint; the frames in the file keep the sensor's
            // orientation.
            mediaRecorder.setOrientationHint(sensorOrientation);
            mediaRecorder.prepare();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "prepare recorder failed", e);
            // No recorder remains after a failure, so the next tap can try again.
            releaseRecorder();
            return;
        }
        List<Surface> surfaces = new ArrayList<>();
        surfaces.add(previewSurface());
        surfaces.add(mediaRecorder.getSurface());
        // The recorder's surface only receives frames once the session is configured. Starting the
        // recorder then, posted to the main thread, keeps the recorder and UI state on one thread.
        startSession(surfaces, CameraDevice.TEMPLATE_RECORD, () -> mainHandler.post(() -> {
            // The recorder may already be gone by the time this runs, for example released by
            // onPause, so it is checked before starting.
            if (mediaRecorder == null) {
                return;
            }
            mediaRecorder.start();
            recording = true;
            recordStart = SystemClock.elapsedRealtime();
            recordButton.setSelected(true);
        }));
    }

    /**
     * @param preview hand the video to the preview page (else it is dropped)
     */
    private void stopRecording(boolean preview) {
        recording = false;
        recordButton.setSelected(false);
        boolean written = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped right after start: no video was written
            written = false;
        }
        releaseRecorder();
        // A failed or discarded take leaves no file behind, and the page returns to a preview-only
        // session.
        if (!written || !preview) {
            new File(videoPath).delete();
            startPreview();
            return;
        }
        Intent intent = new Intent(this, Camera2Config.previewActivityClass);
        intent.putExtra(Camera2Config.videoPathExtra, videoPath);
        // The preview page's answer comes back in onActivityResult under the same request code.
        startActivityForResult(intent, Camera2Config.requestCode);
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // reset returns the recorder to its idle state whatever stage it reached, before
            // release frees it.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != Camera2Config.requestCode) {
            return;
        }
        // A kept video passes the preview page's Intent straight back to this page's caller.
        if (resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        } else if (videoPath != null) {
            // abandoned: record again
            new File(videoPath).delete();
            // Clearing the path keeps a later result from deleting the same file again.
            videoPath = null;
        }
    }
}
