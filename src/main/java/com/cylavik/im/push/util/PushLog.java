package com.cylavik.im.push.util;

public class PushLog {
}
