package com.cylavik.im.login.view;

public class CommonPopWindow {
}
