package com.cylavik.im.ui.base.iscroll;

public class IScrollableHelper {
}
