package com.cylavik.im.ui.base.iscroll;

public interface IScrollable {
}
