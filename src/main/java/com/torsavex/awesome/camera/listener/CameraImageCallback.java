package com.torsavex.awesome.camera.listener;

import java.util.List;

/**
 * Result of a capture session: captured image paths, an error, or cancellation.
 */
public interface CameraImageCallback {
    void onImagesCaptured(List<String> path, boolean retake, boolean isFront);

    void onError(int errorCode, String error);

    void onCancel();

    /**
     * The user left the camera for the album.
     */
    default void onOpenAlbum() {
    }
}
