package com.cylavik.im.main.utils.test;

/**
 * 测试模块占位类
 */
public final class PlaceholderMarker {
}
