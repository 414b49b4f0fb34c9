package com.cylavik.im.platform;

public class Utils {
}
