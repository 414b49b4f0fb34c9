package com.cylavik.im.rtc.widget;

public class FloatWindowManager {
}
