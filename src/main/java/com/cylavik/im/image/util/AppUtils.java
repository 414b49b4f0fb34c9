package com.cylavik.im.image.util;

public class AppUtils {
}
