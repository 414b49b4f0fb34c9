package com.cylavik.im.push.log;

public class PushLog {
}
