/*
 * Configures a MediaRecorder around a CameraPreview's camera to record an MP4 with H.264 video and
 * mono AAC audio into the public DCIM folder. setUpMediaRecorder must run first. It discards any
 * earlier recorder, unlocks the camera for the recorder, applies the settings in the order
 * MediaRecorder requires, prepares it and records the outcome in initSuccess. startRecord starts
 * only when that flag is set, and stopRecord stops and releases the recorder, so each new
 * recording needs a new setup. getFilePath returns the target file of the latest setup, or null if
 * setup failed before the file was named.
 */
package com.torsavex.awesome.finance.aqvideo.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;

import com.torsavex.awesome.finance.aqvideo.view.CameraPreview;

import java.io.File;
import java.util.Locale;

public class VideoRecordManager {

    private static final String TAG = "VideoRecordManager";
    private CameraPreview cameraPreview;
    private MediaRecorder recorder;
    private String fileName;
    /**
     * Cleared both by the recorder's error callback and by a failed setup, so an error reported
     * before startRecord blocks recording.
     */
    private boolean initSuccess = false;
    private Activity activity;

    public VideoRecordManager(Activity activity, CameraPreview cameraPreview) {
        this.activity = activity;
        this.cameraPreview = cameraPreview;
    }

    public String getFilePath() {
        return fileName;
    }

    public boolean setUpMediaRecorder(int cameraId) {
        try {
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            fileName = null;
            recorder = new MediaRecorder();
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    Log.e(TAG, String.format(Locale.CHINA, "record info:what:%d  extra:%d", what, extra));
                }
            });
            // The camera must be unlocked before setCamera so the recorder can use it; the failure
            // path below locks it again.
            cameraPreview.getCamera().unlock();
            recorder.setCamera(cameraPreview.getCamera());
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    Log.e(TAG, "record error:" + what);
                    initSuccess = false;
                }
            });
            // Sources must be set before the output format, and encoders, size and frame rate
            // after it; reordering these calls makes MediaRecorder throw IllegalStateException,
            // which lands in the catch below.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            VideoSize videoSize = CameraUtils.getVideoRecordSize(cameraId);
            recorder.setVideoSize(videoSize.width, videoSize.height);
            SurfaceHolder surfaceHolder = cameraPreview.getHolder();
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
            recorder.setVideoFrameRate(videoSize.frameRate);
            // The bit rate is three times the pixel count per frame: 640x480 gives 3 * 307200 =
            // 921600 bits per second. A zero-sized VideoSize gives 0.
            recorder.setVideoEncodingBitRate(3 * videoSize.width * videoSize.height);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Front-camera frames get a 270-degree hint and all others 90 degrees. The hint is
            // stored in the MP4, and players apply the rotation when showing the video.
            if (cameraPreview.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                recorder.setOrientationHint(270);
            } else {
                recorder.setOrientationHint(90);
            }
            String fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            // The current millisecond count is used as the name, so successive recordings get
            // distinct files.
            fileName = fileDir + File.separator + System.currentTimeMillis() + ".mp4";
            recorder.setOutputFile(fileName);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioChannels(1);
            // prepare() checks the whole configuration and throws if any setting is unsupported;
            // initSuccess becomes true only after it returns.
            recorder.prepare();
            this.initSuccess = true;
            return true;
        } catch (Exception e) {
            this.initSuccess = false;
            Log.e(TAG, "init recorder error:" + e.toString());
            e.printStackTrace();
            // On failure the recorder is released and the camera locked again so the preview can
            // own it; an error while locking is only printed.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            try {
                cameraPreview.getCamera().lock();
            } catch (Exception lockError) {
                lockError.printStackTrace();
            }
            return false;
        }
    }

    public boolean startRecord() {
        // Returns false without touching the recorder if setup failed or the recorder reported an
        // error.
        if (this.initSuccess) {
            recorder.start();
            return true;
        }
        return false;
    }

    public void stopRecord() {
        try {
            // stop() throws when, for example, it is called right after start with no data
            // recorded. The exception is printed, and the finally block still releases the
            // recorder.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }
}
