package com.cylavik.im.push;

public class PushManager2 {
}
