/*
 * Holds one process-wide listener for video-played events and forwards an event only when the
 * message was not sent by the user. Callers register with setVideoPlayedListener and then report
 * playback through dispatchVideoPlayed.
 */
package com.cylavik.im.image;

/**
 * @hide
 */
public class ImageCallbackManager {
    private VideoPlayedListener videoPlayedListener;

    public static final ImageCallbackManager getInstance() {
        return GlobalListenerHolder.instance;
    }

    public void setVideoPlayedListener(VideoPlayedListener videoPlayedListener) {
        this.videoPlayedListener = videoPlayedListener;
    }

    /**
     * A null is_mine is unboxed by !is_mine and throws NullPointerException, but only when a
     * listener is set, because && stops at the null check first.
     */
    public void dispatchVideoPlayed(long messageId, Boolean is_mine) {
        // 不是自己 发送
        if (this.videoPlayedListener != null && !is_mine) {
            this.videoPlayedListener.onVideoPlayed(messageId);
        }
    }

    public interface VideoPlayedListener {
        void onVideoPlayed(long messageId);
    }


    private static class GlobalListenerHolder {
        private static final ImageCallbackManager instance = new ImageCallbackManager();
    }

    private ImageCallbackManager() {
    }
}
