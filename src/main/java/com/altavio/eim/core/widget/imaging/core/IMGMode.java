package com.altavio.eim.core.widget.imaging.core;

/**
 * 编辑模式
 */
public enum IMGMode {
    /**
     * 不使用编辑功能
     */
    NONE,
    /**
     * 画笔
     */
    DOODLE,
    /**
     * 马赛克
     */
    MOSAIC,
    /**
     * 裁剪
     */
    CLIP,
}
