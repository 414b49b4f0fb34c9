/*
 * Mutable holder for three status values, an int action type plus mute and web-online flags, each
 * read and written through plain getters and setters with no validation; toString prints all three
 * for logging.
 */
package com.cylavik.im.model.remote.bean;

public class StatusBarBean {
    /**
     * Defaults to 0 until set, and no values for it are defined in this class, so callers decide
     * what each number means.
     */
    private int actionType;
    private boolean muteFlag;
    private boolean webOnlineFlag;

    public int getActionType() {
        return actionType;
    }

    public boolean isMuteFlag() {
        return muteFlag;
    }

    public boolean isWebOnlineFlag() {
        return webOnlineFlag;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setMuteFlag(boolean muteFlag) {
        this.muteFlag = muteFlag;
    }

    public void setWebOnlineFlag(boolean webOnlineFlag) {
        this.webOnlineFlag = webOnlineFlag;
    }

    @Override
    public String toString() {
        return "StatusBarBean{" +
                "actionType=" + actionType +
                ", muteFlag=" + muteFlag +
                ", webOnlineFlag=" + webOnlineFlag +
                '}';
    }
}
