package com.cylavik.im.upload.utils;

public class DateUtil {
}
