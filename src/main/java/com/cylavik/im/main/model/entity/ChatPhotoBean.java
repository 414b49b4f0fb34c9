/*
 * Serializable holder of chat photo viewer settings: a long-click flag, the current and default
 * positions, a first-entry flag and a bottom-bar flag, each with a plain getter and setter and no
 * checks.
 */
package com.cylavik.im.main.model.entity;

import java.io.Serializable;

public class ChatPhotoBean implements Serializable {
    private boolean needLongClick;
    /**
     * Nothing ties currentPosition to defaultPos; both start at 0 and are set independently.
     */
    private int currentPosition;
    private int defaultPos;// 默认位置

    private boolean isFirstPlayer;// 是否第一次进入播放器
    private boolean showBottom;// 是否展示底部栏

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getDefaultPos() {
        return defaultPos;
    }

    public boolean isFirstPlayer() {
        return isFirstPlayer;
    }

    public boolean isNeedLongClick() {
        return needLongClick;
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setDefaultPos(int defaultPos) {
        this.defaultPos = defaultPos;
    }

    /**
     * The accessors are named firstPlayer, without the field's is prefix.
     */
    public void setFirstPlayer(boolean firstPlayer) {
        isFirstPlayer = firstPlayer;
    }

    public void setNeedLongClick(boolean needLongClick) {
        this.needLongClick = needLongClick;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }
}
