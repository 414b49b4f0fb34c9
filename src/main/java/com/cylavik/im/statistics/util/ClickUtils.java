package com.cylavik.im.statistics.util;

public class ClickUtils {
}
