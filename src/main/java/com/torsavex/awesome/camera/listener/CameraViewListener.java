/*
 * Callbacks for camera open and close, and for each taken picture file.
 */
package com.torsavex.awesome.camera.listener;

import java.io.File;

public interface CameraViewListener {
    void onCameraOpened();

    void onCameraClosed();

    void onPictureTaken(File file, boolean isRecognize);
}
