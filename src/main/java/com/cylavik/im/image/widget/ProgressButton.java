package com.cylavik.im.image.widget;

public class ProgressButton {
}
