package com.cylavik.im.rtc.view;

public class CenterFlowLayout {
}
