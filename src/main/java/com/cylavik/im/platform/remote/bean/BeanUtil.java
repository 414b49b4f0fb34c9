package com.cylavik.im.platform.remote.bean;

public class BeanUtil {
}
