/*
 * Twelve int settings for a chat input bar: five for the input area, voice, emoji, plus button and
 * default mode, and seven for entries under the plus button. All are plain ints with getters,
 * setters and a toString; nothing restricts them to 0 or 1, so readers must decide how to treat
 * other values. Unset fields read as 0.
 */
package com.cylavik.im.model.remote.bean;

public class KeyboardConfigBean {
    private int hiddenInput;//隐藏输入框布局
    private int hiddenVoice;//隐藏语音
    private int hiddenEmoji;//隐藏emoji
    private int hiddenPlus;//隐藏plus
    /**
     * Unlike the neighbouring fields, this one picks the starting mode instead of hiding
     * something, so its 0 and 1 do not mean shown and hidden.
     */
    private int defaultVoice;//默认语音、否默认文字
    /**
     * The plus* names omit the word hidden, but each field note marks them as hide switches, so
     * they are read the same way as the hidden* fields above.
     */
    private int plusAlbum;//隐藏plus相册
    private int plusPhoto;//隐藏plus相机
    private int plusVideo;//隐藏plus视频
    private int plusCall;//隐藏plus通话
    private int plusVCard;//隐藏plus名片
    private int plusLocation;//隐藏plus位置
    private int plusMeeting;//隐藏plus会议

    public int getDefaultVoice() {
        return defaultVoice;
    }

    public int getHiddenEmoji() {
        return hiddenEmoji;
    }

    public int getHiddenInput() {
        return hiddenInput;
    }

    public int getHiddenPlus() {
        return hiddenPlus;
    }

    public int getHiddenVoice() {
        return hiddenVoice;
    }


    public int getPlusAlbum() {
        return plusAlbum;
    }

    public int getPlusCall() {
        return plusCall;
    }

    public int getPlusLocation() {
        return plusLocation;
    }

    public int getPlusMeeting() {
        return plusMeeting;
    }

    public int getPlusPhoto() {
        return plusPhoto;
    }

    public int getPlusVCard() {
        return plusVCard;
    }

    public int getPlusVideo() {
        return plusVideo;
    }

    public void setDefaultVoice(int defaultVoice) {
        this.defaultVoice = defaultVoice;
    }

    public void setHiddenEmoji(int hiddenEmoji) {
        this.hiddenEmoji = hiddenEmoji;
    }

    public void setHiddenInput(int hiddenInput) {
        this.hiddenInput = hiddenInput;
    }

    public void setHiddenPlus(int hiddenPlus) {
        this.hiddenPlus = hiddenPlus;
    }

    public void setHiddenVoice(int hiddenVoice) {
        this.hiddenVoice = hiddenVoice;
    }

    public void setPlusAlbum(int plusAlbum) {
        this.plusAlbum = plusAlbum;
    }

    public void setPlusCall(int plusCall) {
        this.plusCall = plusCall;
    }

    public void setPlusLocation(int plusLocation) {
        this.plusLocation = plusLocation;
    }

    public void setPlusMeeting(int plusMeeting) {
        this.plusMeeting = plusMeeting;
    }

    public void setPlusPhoto(int plusPhoto) {
        this.plusPhoto = plusPhoto;
    }

    public void setPlusVCard(int plusVCard) {
        this.plusVCard = plusVCard;
    }

    public void setPlusVideo(int plusVideo) {
        this.plusVideo = plusVideo;
    }

    /**
     * The label printed here begins with a lowercase k, unlike the class name, so text searches in
     * logs must use that spelling; field order also differs from the getter order.
     */
    @Override
    public String toString() {
        return "keyboardConfigBean{" +
                "hiddenInput=" + hiddenInput +
                ", hiddenVoice=" + hiddenVoice +
                ", hiddenEmoji=" + hiddenEmoji +
                ", hiddenPlus=" + hiddenPlus +
                ", defaultVoice=" + defaultVoice +
                ", plusAlbum=" + plusAlbum +
                ", plusPhoto=" + plusPhoto +
                ", plusVideo=" + plusVideo +
                ", plusCall=" + plusCall +
                ", plusVCard=" + plusVCard +
                ", plusLocation=" + plusLocation +
                ", plusMeeting=" + plusMeeting +
                '}';
    }
}
