package com.cylavik.im.camera.util;

public class Utils {
}
