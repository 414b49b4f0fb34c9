package com.cylavik.im.ui.base;

public class BadgeView {
}
