package com.cylavik.im.push.utils;

public class PushLog {
}
