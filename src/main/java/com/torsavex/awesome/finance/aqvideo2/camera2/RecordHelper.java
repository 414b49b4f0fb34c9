/*
 * Runs a Camera2 device that shows a live preview on a texture view and, on request, records by
 * adding an encoder's input surface as a second capture target. openCamera picks a camera id,
 * works out the preview size, record size and sensor orientation, then opens the device, and the
 * open callback starts a preview-only session. startRecordVideo replaces that session with one
 * that feeds both the texture and the encoder, and starts encoding and audio analysis once the
 * session is configured. stopRecordVideo stops the encoder, closes the device and session, and
 * reports the end, so openCamera must run again before the next preview. Audio buffers sent to
 * onCaptureListener are passed to the song analysis listener, and every failure is reported as
 * text through the helper listener.
 */
package com.torsavex.awesome.finance.aqvideo2.camera2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.torsavex.awesome.finance.aqvideo2.encoder.AVEncodeManager;
import com.torsavex.awesome.finance.aqvideo2.encoder.EncodeConfig;
import com.torsavex.awesome.finance.aqvideo2.util.CameraUtils;
import com.torsavex.awesome.finance.aqvideo2.util.DisplayUtil;
import com.torsavex.awesome.finance.aqvideo2.view.AutoFitTextureView;
import com.torsavex.awesome.finance.stt.AudioCaptureListener;
import com.torsavex.awesome.finance.stt.FileUtils;
import com.torsavex.awesome.finance.stt.analyze.SongAnalyzeListener;

import java.util.Arrays;

public class RecordHelper implements AudioCaptureListener {
    private AutoFitTextureView textureView; //本地view
    private CameraDevice cameraDevice; //相机实例
    private CameraCaptureSession cameraCaptureSession;
    private CaptureRequest.Builder previewBuilder;
    /**
     * Chosen in openCamera from the sizes the camera offers for SurfaceTexture output, and used as
     * the texture buffer size in both kinds of session.
     */
    private Size mPreviewSize;
    /**
     * Also the encoder's frame size; startPreview and startRecordVideo return early while it is
     * null, that is, before openCamera has run.
     */
    private Size recordSize;// 最终合适的尺寸
    /**
     * Created anew for each recording in getMediaCodecSurface and cleared in stopRecordVideo, so a
     * non-null value means a recording has been set up.
     */
    private AVEncodeManager avEncodeManager;
    /**
     * Sensor orientation in degrees, read in openCamera and combined with the display rotation in
     * getOrientationHint.
     */
    private int orientation;
    /**
     * Path of the latest recording, replaced each time a recording is set up.
     */
    private String filePath;
    private Activity activity;

    /**
     * Every failure path in this class ends here, and the message is dropped when no listener is
     * set.
     */
    public void errorMessage(String errorMessage) {
        if (recordHelperListener != null) {
            recordHelperListener.error(errorMessage);
        }
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public void onCaptureListener(byte[] audioBuff, int readBufferSize) {
        if (songAnalyzingListener != null) {
            songAnalyzingListener.audioBufferData(audioBuff, readBufferSize);
        }
    }

    /**
     * Callbacks to the host: startRecord fires only after the recording session is configured and
     * the encoder has started, and endRecord fires after stopRecordVideo has torn everything down.
     */
    public interface RecordHelperListener {
        void error(String errorMessage);

        void startRecord();

        void endRecord();
    }

    /**
     * Set by the constructor and replaceable through the setter; it receives start and stop calls
     * and the raw audio buffers.
     */
    private SongAnalyzeListener songAnalyzingListener;
    private RecordHelperListener recordHelperListener;

    public void setSongAnalyzingListener(SongAnalyzeListener songAnalyzingListener) {
        this.songAnalyzingListener = songAnalyzingListener;
    }


    /**
     * Only stores references, and nothing is opened until openCamera is called.
     */
    public RecordHelper(Activity activity, AutoFitTextureView textureView, SongAnalyzeListener audioCaptureListener) {
        this.activity = activity;
        this.textureView = textureView;
        this.songAnalyzingListener = audioCaptureListener;
    }


    /**
     * Nulling the field makes later preview or record calls return early until a new device is
     * opened.
     */
    private void closeCamera() {
        if (null != cameraDevice) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    private void closePreviewSession() {
        if (cameraCaptureSession != null) {
            cameraCaptureSession.close();
            cameraCaptureSession = null;
        }
    }


    /**
     * Passed to both repeating requests, and its completion handler does nothing.
     */
    final CameraCaptureSession.CaptureCallback previewCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        }
    };


    public void startRecordVideo() {
        try {
            // Needs an opened device, a ready texture and the sizes from openCamera; otherwise it
            // returns quietly and no start callback fires.
            if (cameraDevice == null || !textureView.isAvailable() || recordSize == null) {
                return;
            }
            // The preview-only session is closed first because the new session has to include the
            // encoder surface.
            closePreviewSession();
            // Builds the encoder and its output file before the session exists, since the
            // encoder's surface must be in the session's output list.
            Surface mediaCodecSurface = getMediaCodecSurface();
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // The texture buffer uses the preview size while the encoder was set up with
            // recordSize, so the two targets can differ in resolution.
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            Surface surface = new Surface(texture);
            previewBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewBuilder.addTarget(surface);
            previewBuilder.addTarget(mediaCodecSurface);
            // Both surfaces are listed here so that one request can target both of them.
            cameraDevice.createCaptureSession(Arrays.asList(surface, mediaCodecSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    try {
                        cameraCaptureSession = session;
                        // A single repeating request sends every frame to the preview and to the
                        // encoder.
                        cameraCaptureSession.setRepeatingRequest(previewBuilder.build(), previewCallback, null);
                        // This callback is asynchronous, so stopRecordVideo may already have
                        // cleared the encoder; the session then streams, but nothing starts and no
                        // start callback fires.
                        if (avEncodeManager != null) {
                            avEncodeManager.startEncode();
                            // Static flag on EncodeConfig, set here and cleared again in
                            // stopRecordVideo.
                            EncodeConfig.isStartRecord = true;
                            if (recordHelperListener != null) {
                                recordHelperListener.startRecord();
                            }
                            if (songAnalyzingListener != null) {
                                // Uses the same 16000 Hz, 16-bit PCM rate passed to the encoder,
                                // and hands the resulting size to the analysis listener.
                                int minBufferSize = AudioRecord.getMinBufferSize(16000,
                                        1, AudioFormat.ENCODING_PCM_16BIT);
                                songAnalyzingListener.startAudioRecord(minBufferSize);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorMessage("startRecordVideo Exception: " + e.toString());
                    }

                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    // Only reports the failure; unlike the outer catch, it does not restart the
                    // preview.
                    Log.e("createSession", "onConfigureFailed:" + session.toString());
                    errorMessage("startRecordVideo Exception: camera create session exception");
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage("startRecordVideo Exception: " + e.toString());
            // A failure while building the session brings back the plain preview so the view keeps
            // updating.
            startPreview();
        }
    }

    /**
     * Each call makes a new encoder, registers this helper for its audio, and overwrites filePath
     * with a path from FileUtils.newVideoPath.
     */
    private Surface getMediaCodecSurface() {
        avEncodeManager = new AVEncodeManager();
        avEncodeManager.setExtAudioCaptureListener(this);
        filePath = FileUtils.newVideoPath();
        // 配置编码器
        avEncodeManager.init(filePath,
                0, "audio/mp4a-latm", 16000, 1, 16,
                "video/avc", recordSize.getWidth(),
                recordSize.getHeight(), getOrientationHint());
        return avEncodeManager.getSurface();
    }

    /**
     * The display rotation constant (0 to 3) times 90 gives degrees, which are added to the sensor
     * orientation modulo 360. For example, sensor 90 with rotation constant 1 gives (90+90)%360 =
     * 180, and sensor 270 with constant 3 gives (270+270)%360 = 180.
     */
    private int getOrientationHint() {
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;//90,180,270,0
        degrees %= 360;
        return (this.orientation + degrees) % 360;

    }

    /**
     * Does nothing unless a recording was set up, and it also closes the camera, so openCamera
     * must run again before any further preview or recording.
     */
    public void stopRecordVideo() {
        if (avEncodeManager != null) {
            avEncodeManager.stopEncode();
            EncodeConfig.isStartRecord = false;
            if (songAnalyzingListener != null) {
                songAnalyzingListener.stopAudioRecord();
            }
            // Clearing the encoder makes a second call do nothing, including the endRecord
            // callback.
            avEncodeManager = null;
            closeCamera();
            closePreviewSession();
            if (recordHelperListener != null) {
                recordHelperListener.endRecord();
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void openCamera(boolean isFront) {
        closeCamera();
        closePreviewSession();
        // isFront chooses the camera id through Camera2Config.
        String mCameraId = Camera2Config.getCameraID(isFront);
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(mCameraId);
            StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            orientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

            // Picks from the texture output sizes using the screen width, then the record height
            // and the record width, in that order; CameraUtils receives index 1 for the front
            // camera and 0 for the back.
            mPreviewSize = CameraUtils.getOptimalSize(map.getOutputSizes(SurfaceTexture.class), DisplayUtil.getScreenSize(activity).x,
                    CameraUtils.getVideoRecordSize(isFront ? 1 : 0).getHeight(), CameraUtils.getVideoRecordSize(isFront ? 1 : 0).getWidth());
            recordSize = CameraUtils.getVideoRecordSize(isFront ? 1 : 0);

            // Fits the texture view to the chosen preview size, the current display rotation and
            // the view's layout width and height.
            Camera2Config.configureTransform(textureView, mPreviewSize, activity.getWindowManager().getDefaultDisplay().getRotation(), textureView.getLayoutParams().width, textureView.getLayoutParams().height);
            // Opening is asynchronous, and results arrive on mStateCallback; a null handler means
            // the calling thread's looper is used.
            manager.openCamera(mCameraId, mStateCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            errorMessage("openCamera Exception: " + e.toString());
        }
    }


    /**
     * onOpened stores the device and starts the preview, a disconnect only releases the device,
     * and an error also tears down any recording and reports the error code.
     */
    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            cameraDevice.close();
            RecordHelper.this.cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            cameraDevice.close();
            RecordHelper.this.cameraDevice = null;
            // Runs after the field is nulled, so the closeCamera inside stopRecordVideo finds
            // nothing left to close.
            stopRecordVideo();
            errorMessage("camera device error: " + error);
        }

        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            RecordHelper.this.cameraDevice = cameraDevice;
            startPreview();
        }
    };

    /**
     * Uses the same guards as startRecordVideo but builds a session with only the texture surface;
     * it is reached from onOpened and from a failed recording start.
     */
    private void startPreview() {
        try {
            if (cameraDevice == null || !textureView.isAvailable() || recordSize == null) {
                return;
            }
            // Replaces any earlier session, so the preview can restart after a recording setup
            // fails.
            closePreviewSession();
            SurfaceTexture mSurfaceTexture = textureView.getSurfaceTexture();
            mSurfaceTexture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            Surface previewSurface = new Surface(mSurfaceTexture);
            previewBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewBuilder.addTarget(previewSurface);
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    cameraCaptureSession = session;
                    try {
                        cameraCaptureSession.setRepeatingRequest(previewBuilder.build(), previewCallback, null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                        errorMessage("startPreview Exception: setRepeatingRequest exception:");
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    errorMessage("startPreview Exception: create camera session exception:");
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage("startPreview Exception: " + e.toString());
        }
    }

    public void setRecordHelperListener(RecordHelperListener recordHelperListener) {
        this.recordHelperListener = recordHelperListener;
    }

    public enum CameraStatus {
        Preview, Record, dEnd
    }
}
