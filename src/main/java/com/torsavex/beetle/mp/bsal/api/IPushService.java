/*
 * Declares the push service: setup, registering and unregistering, notification permission and
 * settings, the push vendor name, and two key strings. Its nested classes are event objects whose
 * public fields are set in their constructors. They carry web and RN refresh, audio start and
 * finish, video recording, voice playback and tab data.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

import java.util.Map;

public interface IPushService extends Service {

    String SP_PUSH_PERMISSION_KEY = "push_permission_dialog";
    String SP_KEY_USER_OPEN_PUSH = "sp_key_user_open_push";


    void initPush();

    void setPushReceiver();

    void setFinVideoRecording(boolean finVideoRecording);

    void requestNotificationPermission();

    void openNotificationSettings();

    boolean isNotificationEnabled();

    boolean isXiaomiIntentPush();

    String getPushFactory();

    void unRegisterPush();

    void registerPush();

    void clearPushUserId();

    /**
     * Carries no data; the type alone is the signal.
     */
    public static class PushToH5Event {
    }

    public static class RnRefreshEvent {
        public boolean forceRefresh;
        public RnRefreshEvent(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }
    }
    public static class StartAudioEvent {
        /**
         * The map is stored as given, not copied, so later changes to it by the sender show
         * through.
         */
        public Map<String, String> params;
        public StartAudioEvent(Map<String, String> params) {
            this.params = params;
        }
    }
    public static class FinishAudioEvent {
        public String audioPath;
        public FinishAudioEvent(String audioPath) {
            this.audioPath = audioPath;
        }
    }

    public static class FinVideoRecordEvent {
        public boolean recording;

        public FinVideoRecordEvent(boolean recording) {
            this.recording = recording;
        }
    }

    public static class RefreshWebEvent {
        public Map<String, String> urlParams;

        public RefreshWebEvent(Map<String, String> urlParams) {
            this.urlParams = urlParams;
        }
    }

    public static class PlayVoiceEvent {
        public String voiceUrl;
        public int voiceType;

        /**
         * The arguments come as voiceType then voiceUrl, the reverse of the field order.
         */
        public PlayVoiceEvent(int voiceType, String voiceUrl) {
            this.voiceType = voiceType;
            this.voiceUrl = voiceUrl;
        }
    }


    public static class OpenTabEvent {

        public String tabId;
        public String tabName;
        public String tabUrl;

        /**
         * All three strings are stored as given, and none is checked for null.
         */
        public OpenTabEvent(String tabId, String tabName, String tabUrl) {
            this.tabId = tabId;
            this.tabName = tabName;
            this.tabUrl = tabUrl;
        }
    }
}
