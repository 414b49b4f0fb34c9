package com.cylavik.im.rtc.util;

public class CommUtil {
}
